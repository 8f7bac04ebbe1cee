/*
 * Opens the contact page from the drawer twice on one MainActivity. Both visits must show the five
 * weekday rows of opening hours exactly once, plus the club's name, owner, address, phone, mail
 * and web. The pause inside each visit outlasts the cache, so the second visit is the one served
 * first from the cache and then by the server.
 */
package de.elvotix.meinclub.contact;

import static org.junit.Assert.assertEquals;

import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.elvotix.meinclub.MainActivity;
import de.elvotix.meinclub.R;
import de.elvotix.meinclub.testing.AppHost;
import de.elvotix.meinclub.testing.MeinClubTestRunner;

@RunWith(MeinClubTestRunner.class)
public class ContactFragmentTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each TableRow reads as its first cell, a space, then its second cell, for example "Montag
     * 7:00 - 22:00". A missing table gives an empty list rather than a crash, so the wait can keep
     * checking before the page is shown.
     */
    private static List<String> rows(MainActivity activity) {
        TableLayout table = (TableLayout) activity.findViewById(R.id.contact_opening_hours_layout);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; table != null && i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            rows.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText());
        }
        return rows;
    }

    @Test
    public void drawerContactShowsTheClubsContactAndOpeningHoursOnce() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<String> hours = Arrays.asList("Montag 7:00 - 22:00", "Dienstag 7:00 - 22:00",
                "Mittwoch 7:00 - 22:00", "Donnerstag 7:00 - 22:00", "Freitag 7:00 - 21:00");
        // Comparing the whole list in order, not just its contents, catches rows added twice when
        // both the cached page and the server's page fill the table.
        for (int visit = 0; visit < 2; visit++) {
            activity.findViewById(R.id.nav_contact).performClick();
            AppHost.idleUntil("opening hours", () -> rows(activity).equals(hours));
            // Past the cache's second, the next visit gets the cached page and then the server's.
            AppHost.idleFor(1100);
            // Checked again after the pause, so a late second fill that appended rows fails here.
            assertEquals(hours, rows(activity));
            assertEquals("Fitnessclub Am Park", text(activity, R.id.contact_club_name));
            assertEquals("Maria Huber", text(activity, R.id.contact_club_owner));
            assertEquals("Parkstraße 12, 93047 Regensburg", text(activity, R.id.contact_club_address));
            assertEquals("0941 123456", text(activity, R.id.contact_club_phone));
            assertEquals("info@fitnessclub-am-park.example", text(activity, R.id.contact_club_mail));
            assertEquals("www.fitnessclub-am-park.example", text(activity, R.id.contact_club_web));
        }
    }
}
