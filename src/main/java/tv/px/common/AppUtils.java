/*
 * Sorts element keys by the number after their last colon, ascending or descending, returning a
 * new list and leaving the given set untouched.
 */
package tv.px.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class AppUtils {


    public static List<String> getSortedElements(Set<String> elemRootKeys) {
        List<String> elementKeys = new ArrayList<String>(elemRootKeys);
        Collections.sort(elementKeys, new PxElementPositionComparator());
        return elementKeys;
    }

    /**
     * Same copy with the comparator reversed: 10 comes before 2.
     */
    public static List<String> getSortedElementsInverse(Set<String> elemRootKeys) {
        List<String> elementKeys = new ArrayList<String>(elemRootKeys);
        Collections.sort(elementKeys, new PxElementPositionComparator(true));
        return elementKeys;
    }
}
