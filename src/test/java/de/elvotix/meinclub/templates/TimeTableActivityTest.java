/*
 * Tests the timetable template. A ViewPager holds one page per weekday, with tabs from Monday to
 * Sunday and today's tab selected, and each day's list shows its courses. For one course row the
 * test presses the calendar, share, call and details buttons and checks the intent each one
 * starts. It retries through next because club data arrives in the background. It also checks that
 * a recycled row acts on its new course.
 */
package de.elvotix.meinclub.templates;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.function.Predicate;

import de.elvotix.meinclub.R;
import de.elvotix.meinclub.testing.AppHost;
import de.elvotix.meinclub.testing.MeinClubTestRunner;

@RunWith(MeinClubTestRunner.class)
public class TimeTableActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /**
     * Switches the pager to a weekday, with Monday at 0, and returns that page's list once it has
     * child rows, so getChildAt can be used.
     */
    private static ListView day(TimeTableActivity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        pager.setCurrentItem(position);
        ListView list = (ListView) AppHost.page(pager, position).findViewById(android.R.id.list);
        AppHost.idleUntil("day " + position, () -> list.getChildCount() > 0);
        return list;
    }

    /**
     * Joins begin, end, name and description, each followed by '|', then appends V for a visible
     * virtual indicator and D for an enabled details button. For example, an empty description
     * with neither flag gives 20:00|21:00|Bodypump||.
     */
    private static String rowText(View row) {
        String s = "";
        for (int id : new int[] {R.id.time_begin, R.id.time_end, R.id.kurs_name, R.id.kurs_desc}) {
            s += ((TextView) row.findViewById(id)).getText() + "|";
        }
        return s + (row.findViewById(R.id.virtual_indicator).getVisibility() == View.VISIBLE ? "V" : "")
                + (row.findViewById(R.id.btn_details).isEnabled() ? "D" : "");
    }

    @Test
    public void tabPerWeekdayTodaySelectedActiveCoursesAndTheRowButtons() {
        TimeTableActivity activity = Robolectric.buildActivity(TimeTableActivity.class,
                AppHost.tapDashboardTile("TimeTableActivity")).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        AppHost.idleUntil("timetable", () -> pager.getAdapter() != null);
        Calendar now = Calendar.getInstance();
        // Maps Calendar's Sunday=1 through Saturday=7 to pages that start at Monday: Monday 2
        // gives (2+5)%7 = 0, Saturday 7 gives 5 and Sunday 1 gives 6.
        int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertEquals(today, pager.getCurrentItem());
        // The indicator's first child holds the tab views, one per weekday.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
        String[] titles = {"Mo", "Di", "Mi", "Do", "Fr", "Sa", "So"};
        assertEquals(titles.length, tabs.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            assertEquals(i == today, tabs.getChildAt(i).isSelected());
        }

        ListView monday = day(activity, 0);
        assertEquals(2, monday.getAdapter().getCount());
        assertEquals("9:00|10:00|Rückenfit|mit Anna|D", rowText(monday.getChildAt(0)));
        assertEquals("18:00|19:00|Yoga|virtueller Kurs|V", rowText(monday.getChildAt(1)));

        ListView tuesday = day(activity, 1);
        assertEquals(3, tuesday.getAdapter().getCount());
        assertEquals("20:00|21:00|Bodypump||", rowText(tuesday.getChildAt(2)));
        View spinning = tuesday.getChildAt(1);
        assertEquals("17:00|18:00|Spinning|Raum 2|D", rowText(spinning));
        // The toggle button makes the row's expandable section visible.
        spinning.findViewById(R.id.toggle_button).performClick();
        assertEquals(View.VISIBLE, spinning.findViewById(R.id.expandable).getVisibility());

        Calendar begin = (Calendar) now.clone();
        // Adds the days up to the next Tuesday, or zero when today is Tuesday; on a Thursday (5)
        // this is (3 - 5 + 7) % 7 = 5. The time fields below then pin the start to exactly 17:00.
        begin.add(Calendar.DAY_OF_MONTH, (Calendar.TUESDAY - now.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        begin.set(Calendar.HOUR_OF_DAY, 17);
        begin.set(Calendar.MINUTE, 0);
        begin.set(Calendar.SECOND, 0);
        begin.set(Calendar.MILLISECOND, 0);
        // Waits until the event intent has a location, which is filled only once club data has
        // loaded.
        Intent event = next(activity, spinning, R.id.btn_calendar, i -> i.getStringExtra("eventLocation") != null);
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals(begin.getTimeInMillis(), event.getLongExtra("beginTime", 0));
        // 3600000 ms is one hour, the 17:00 to 18:00 span of the row.
        assertEquals(begin.getTimeInMillis() + 3600000, event.getLongExtra("endTime", 0));
        assertEquals("Spinning / Raum 2", event.getStringExtra("title"));
        assertEquals("Parkstraße 12, 93047 Regensburg", event.getStringExtra("eventLocation"));

        // The chooser wraps the share intent, whose text is checked only once it contains the
        // substring the check looks for.
        Intent share = next(activity, spinning, R.id.btn_share,
                i -> i.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("Park"));
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("Hallo! Ich möchte dir den Kurs Spinning im Club Fitnessclub Am Park empfehlen! [Shared with MeinClub]",
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        Intent dial = next(activity, spinning, R.id.btn_call, i -> true);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0941 123456", dial.getDataString());

        // A row recycled for another course acts on that course.
        View recycled = tuesday.getAdapter().getView(1, tuesday.getAdapter().getView(2, null, tuesday), tuesday);
        // The view first built for position 2 and rebound to position 1 must give the title and
        // start of the course at position 1, not of the course it was built for.
        Intent recycledEvent = next(activity, recycled, R.id.btn_calendar, i -> true);
        assertEquals("Spinning / Raum 2", recycledEvent.getStringExtra("title"));
        assertEquals(begin.getTimeInMillis(), recycledEvent.getLongExtra("beginTime", 0));

        // The details button opens ViewFlipperActivity on the element linked to the course,
        // checked by the title of the current page.
        Intent details = next(activity, spinning, R.id.btn_details, i -> true);
        assertEquals(ViewFlipperActivity.class.getName(), details.getComponent().getClassName());
        ViewFlipperActivity flipper = Robolectric.buildActivity(ViewFlipperActivity.class, details).setup().get();
        ViewPager pages = (ViewPager) flipper.findViewById(R.id.pager);
        AppHost.idleUntil("linked element", () -> pages.getAdapter() != null);
        assertEquals("Kursprogramm", pages.getAdapter().getPageTitle(pages.getCurrentItem()));
    }

    /** Clicks the row's button until the started intent passes the check (data loading in the background). */
    private static Intent next(TimeTableActivity activity, View row, int button, Predicate<Intent> check) {
        // A one-element array lets the lambda store the last started intent.
        Intent[] started = new Intent[1];
        AppHost.idleUntil("intent of " + button, () -> {
            // Clicks again on every try, because a click made before the data loaded may start an
            // intent that fails the check; the intent from the try that passes is the one
            // returned.
            row.findViewById(button).performClick();
            started[0] = shadowOf(activity).getNextStartedActivity();
            return check.test(started[0]);
        });
        return started[0];
    }
}
