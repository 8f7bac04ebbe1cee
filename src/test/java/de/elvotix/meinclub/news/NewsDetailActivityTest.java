/*
 * Opens NewsDetailActivity with the intent that a tap on a drawer row starts, and checks its
 * ViewPager: which page opens first, what each page shows, the photo popup, pinch zoom, and when
 * the pages reload. MainActivity's drawer must load its four items first. The detail pages come
 * from the cached "NEWS" copy that this load leaves behind. The first test edits that copy, so
 * pages built from the cache can be told apart from a reload.
 */
package de.elvotix.meinclub.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.elvotix.meinclub.MainActivity;
import de.elvotix.meinclub.R;
import de.elvotix.meinclub.testing.AppHost;
import de.elvotix.meinclub.testing.AppState;
import de.elvotix.meinclub.testing.MeinClubTestRunner;
import de.elvotix.meinclub.widget.PhotoFullPopupWindow;
import stub.server.StubRemotingServer;
import tv.px.common.AppConstants.NewsChannel;
import tv.px.dto.TemplateInstanceDto;

@RunWith(MeinClubTestRunner.class)
public class NewsDetailActivityTest {

    private StubRemotingServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
    }

    /**
     * AppHost.page yields the pager's view at the position. text fails on its cast if the id is
     * not a TextView.
     */
    private static View page(NewsDetailActivity activity, int position) {
        return AppHost.page((ViewPager) activity.findViewById(R.id.pager), position);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesShowTheNewsFromTheTappedItemAndReloadOnlyOnANewVersion() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idleUntil("news", () -> NewsDrawerFragmentTest.rows(main).size() == 4);
        // A cached copy at the server's version without the oldest item: no reload may replace it.
        TemplateInstanceDto cached = AppState.cached(TemplateInstanceDto.class, "NEWS");
        // The list's children are keyed by name. The key built from the element prefix and 1 is
        // removed, so the copy holds three items where the server has four.
        cached.getComponent(NewsChannel.ATTR_LIST_DEFAULT.get()).getChildren().remove(NewsChannel.ATTR_LIST_ELEMENT.get() + 1);
        AppState.putInCache("NEWS", cached);
        // In the edited copy, row 1 is the Easter opening hours, the second-newest item. That is
        // why the pager is expected to open on position 1.
        Intent started = NewsDrawerFragmentTest.tapRow(main, 1);

        ActivityController<NewsDetailActivity> controller = Robolectric.buildActivity(NewsDetailActivity.class, started);
        final NewsDetailActivity detail = controller.setup().get();
        final ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        // Three pages rather than four shows that the pages were built from the edited cache, not
        // from the server.
        AppHost.idleUntil("pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.indicator).getVisibility());
        // The page title is the item's date as day.month.year. Here that is 10 March 2024, the
        // same item the drawer shows as 10 March.
        assertEquals("10.03.2024", pager.getAdapter().getPageTitle(1));

        View tapped = page(detail, 1);
        assertEquals("Geänderte Öffnungszeiten an Ostern", text(tapped, R.id.details_text_title));
        assertEquals("Karfreitag und Ostermontag 9 bis 18 Uhr", text(tapped, R.id.details_text_shortmessage));
        assertTrue(text(tapped, R.id.details_text_longmessage).startsWith("Über die Osterfeiertage hat der Fitnessclub Am Park"));
        // This item has neither an image nor a video, so both views are gone.
        assertEquals(View.GONE, tapped.findViewById(R.id.details_image).getVisibility());
        assertEquals(View.GONE, tapped.findViewById(R.id.video_thumbnail).getVisibility());

        View newest = page(detail, 0);
        assertEquals("Neue Kurse im April", text(newest, R.id.details_text_title));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.video_thumbnail).getVisibility());
        ImageView image = (ImageView) newest.findViewById(R.id.details_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        // Robolectric records the most recent popup window on the application, which is how the
        // photo popup opened by this tap is found.
        image.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof PhotoFullPopupWindow && popup.isShowing());
        AppHost.pinchDoubles(newest.findViewById(R.id.news_item_layout), (TextView) newest.findViewById(R.id.details_text_title));

        // Half a second gives any reload time to land. A count still at 3 shows that the unchanged
        // version kept the cached pages.
        AppHost.idleFor(500);
        assertEquals("still the cached news", 3, pager.getAdapter().getCount());

        server.addNews(207, "Sommerfest", "Am Samstag feiern wir");
        // restart() also starts the activity on this SDK.
        controller.pause().stop().restart().resume();
        // Five pages are the server's original four, the item removed from the cache included,
        // plus Sommerfest.
        AppHost.idleUntil("reloaded pages", () -> pager.getAdapter().getCount() == 5);
        // Each page shows the item under its own title, the pages made from the cached copy too.
        assertEquals("Sommerfest", text(page(detail, 0), R.id.details_text_title));
        assertEquals("Neue Kurse im April", text(page(detail, 1), R.id.details_text_title));
        // Position 1 now holds the April news, dated 05.04.2024. Titles and dates follow the
        // reloaded list, not the positions of the cached one.
        assertEquals("05.04.2024", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void theNewestItemOpensOnItsPageWithNoLoadingSlide() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idleUntil("news", () -> NewsDrawerFragmentTest.rows(main).size() == 4);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                NewsDrawerFragmentTest.tapRow(main, 0)).setup().get();
        final ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        AppHost.idleUntil("pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        assertEquals(0, pager.getCurrentItem());
        // A page view whose first child is a ProgressBar is a loading slide. Only the pages the
        // pager has created are checked, so none of them may be one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            assertFalse("a loading slide", child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof ProgressBar);
        }
    }
}
