/*
 * Checks the news list in MainActivity's drawer. The four starting items must appear newest first.
 * The news and refresh menu actions must reload after the server gains items. A row tap must start
 * the right intent, and the empty text must show once the account moves to a club without news.
 * rows and tapRow are package-visible so that NewsDetailActivityTest can drive the drawer through
 * them.
 */
package de.elvotix.meinclub.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import de.elvotix.meinclub.MainActivity;
import de.elvotix.meinclub.MeinClubApplication;
import de.elvotix.meinclub.R;
import de.elvotix.meinclub.templates.BaseTemplateActivity;
import de.elvotix.meinclub.testing.AppHost;
import de.elvotix.meinclub.testing.MeinClubTestRunner;
import stub.server.StubRemotingServer;

@RunWith(MeinClubTestRunner.class)
public class NewsDrawerFragmentTest {

    private StubRemotingServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
    }

    /** Each row of the drawer as "day month title: short message". */
    static List<String> rows(MainActivity activity) {
        // Each row is built fresh through the adapter's getView instead of reading the list's
        // children, so rows outside the laid-out area count too. A list with no adapter yet gives
        // an empty list.
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // For example "05 ", the short month name, " Neue Kurse im April: Zumba und Aqua
            // Fitness neu im Programm".
            rows.add(text(row, R.id.news_item_date) + " " + text(row, R.id.news_item_month) + " "
                    + text(row, R.id.news_item_title) + ": " + text(row, R.id.news_item_desc));
        }
        return rows;
    }

    /** Taps the drawer's row at the position; returns the intent that the tap started. */
    static Intent tapRow(MainActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The position serves as both position and id. The shadow returns the next started intent,
        // or null if the tap started nothing.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String month(int month) {
        // Calendar months count from 0, so month(3) is April 2024. The format uses the default
        // locale, so the expected text follows the locale the test runs in.
        return DateFormat.format("MMM", new GregorianCalendar(2024, month, 1).getTime()).toString();
    }

    @Test
    public void drawerListsTheNewsNewestFirstReloadsOnItsActionsAndOpensTheTappedItem() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<String> news = new ArrayList<String>(Arrays.asList(
                "05 " + month(3) + " Neue Kurse im April: Zumba und Aqua Fitness neu im Programm",
                "10 " + month(2) + " Geänderte Öffnungszeiten an Ostern: Karfreitag und Ostermontag 9 bis 18 Uhr",
                "20 " + month(1) + " Neue Saunalandschaft: Unsere Sauna ist wieder geöffnet",
                "15 " + month(0) + " Neujahrsaktion: Kein Aufnahmebeitrag im Januar"));
        // The expected order is newest first: 5 April, 10 March, 20 February, 15 January.
        AppHost.idleUntil("news", () -> rows(activity).equals(news));

        final String first = server.addNews(207, "Sommerfest", "Am Samstag feiern wir");
        shadowOf(activity).clickMenuItem(R.id.news);
        // Five rows with Sommerfest on top show that the news action fetched from the server
        // rather than keeping the four-row list.
        AppHost.idleUntil("news after the news action", () -> rows(activity).size() == 5
                && rows(activity).get(0).endsWith(" Sommerfest: Am Samstag feiern wir"));
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.refresh));
        server.addNews(207, "Yoga", "Neuer Kurs am Morgen");
        shadowOf(activity).clickMenuItem(R.id.refresh);
        // Yoga on top shows that refresh fetched again, giving six rows, with Sommerfest moved to
        // row 1.
        AppHost.idleUntil("news after refresh", () -> rows(activity).get(0).endsWith(" Yoga: Neuer Kurs am Morgen"));

        // After Yoga, row 1 is Sommerfest, so the started intent must carry first's uid.
        Intent started = tapRow(activity, 1);
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(first, started.getStringExtra(BaseTemplateActivity.EXTRA_KEY_TARGET_UID));

        // The cache key is the same for every club; the version check brings the new club's news.
        ((MeinClubApplication) activity.getApplication()).updateAccountId(280L);
        shadowOf(activity).clickMenuItem(R.id.news);
        // Club 280 has no news, so the list must empty and the empty text must become visible.
        AppHost.idleUntil("no news", () -> rows(activity).isEmpty()
                && activity.findViewById(R.id.emptyText).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_news_available),
                ((TextView) activity.findViewById(R.id.emptyText)).getText().toString());
    }
}
