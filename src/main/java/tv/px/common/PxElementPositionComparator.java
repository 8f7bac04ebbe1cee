/*
 * Orders keys by the number after their last colon; the inverse flag, false by default, flips the
 * order, and only classes in this package can construct it.
 */
package tv.px.common;

import java.util.Comparator;

/**
 * A Comparator strategy used to compare two AttributeElements positions
 *
 */
public  class PxElementPositionComparator implements Comparator<String> {

    private boolean inverse;

    PxElementPositionComparator() {

    }

    PxElementPositionComparator(boolean inverse) {
        this.inverse = inverse;
    }

    @Override
    public int compare(String rootKey1,
                       String rootKey2) {
        int lastColonIndex1 = rootKey1.lastIndexOf(":");
        int lastColonIndex2 = rootKey2.lastIndexOf(":");

        // A key without a colon is parsed whole; a non-numeric tail throws NumberFormatException.
        long position1 = Long.parseLong(rootKey1.substring(lastColonIndex1 + 1));
        long position2 = Long.parseLong(rootKey2.substring(lastColonIndex2 + 1));
        if (position1 < position2) {
            return inverse ? 1 : -1;
        } else if (position1 > position2) {
            return !inverse ? 1 : -1;
        } else {
            return 0;
        }
    }
}
