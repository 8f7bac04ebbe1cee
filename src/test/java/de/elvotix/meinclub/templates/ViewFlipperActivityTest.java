/*
 * Tests the view-flipper template. The first test checks one pager page per list element, each
 * with its texts and image. A video button must start the video app only once that package is
 * installed. A link button must open the page and do nothing when no app handles it. An image tap
 * opens a popup, and a pinch doubles text size on other pages too. The second test checks the
 * offline banner, then puts an older, altered copy into the cache, shows it offline and lets a
 * refresh replace it with the server's copy.
 */
package de.elvotix.meinclub.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.elvotix.meinclub.R;
import de.elvotix.meinclub.remote.request.TemplateInstanceGetByIdRequest;
import de.elvotix.meinclub.testing.AppHost;
import de.elvotix.meinclub.testing.AppState;
import de.elvotix.meinclub.testing.MeinClubTestRunner;
import stub.server.StubRemotingServer;
import tv.px.common.AppConstants.ListDefault;
import tv.px.common.AppUtils;
import tv.px.dto.ComponentDto;
import tv.px.dto.ComponentTextDto;
import tv.px.dto.TemplateInstanceDto;

@RunWith(MeinClubTestRunner.class)
public class ViewFlipperActivityTest {

    /**
     * Stub server giving the base of the link URL and the current template version.
     */
    private StubRemotingServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
    }

    /**
     * Returns the page view at a position, through AppHost.page on the activity's pager.
     */
    private static View page(ViewFlipperActivity activity, int position) {
        return AppHost.page((ViewPager) activity.findViewById(R.id.pager), position);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void onePagePerElementWithItsButtonsImagePopupAndPinchedTextSize() {
        ViewFlipperActivity activity = Robolectric.buildActivity(ViewFlipperActivity.class,
                AppHost.tapDashboardTile("ViewFlipperActivity")).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        AppHost.idleUntil("first pages", () -> pager.getAdapter() != null);
        // Three elements, titled in page order.
        assertEquals(3, pager.getAdapter().getCount());
        String[] titles = {"Neueröffnung", "Sommeraktion", "Personal Training"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }

        View video = page(activity, 0);
        assertEquals("Unser neuer Freihantelbereich", text(video, R.id.details_text_description));
        assertEquals("Der Fitnessclub Am Park hat jetzt doppelt so viel Platz für Freihanteln.",
                text(video, R.id.details_text_longdescription));
        // The cast throws if the image is not a BitmapDrawable.
        assertNotNull(((BitmapDrawable) ((ImageView) video.findViewById(R.id.details_image)).getDrawable()).getBitmap());
        // A video element shows the video button instead of the plain link button.
        assertEquals(View.GONE, video.findViewById(R.id.list_item_button).getVisibility());
        View youtube = video.findViewById(R.id.list_item_youtube_button);
        assertEquals(View.VISIBLE, youtube.getVisibility());
        youtube.performClick();
        // Without the video app's package installed, a tap starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.google.android.youtube";
        // Registering a PackageInfo with the package manager shadow is enough for the next tap to
        // start the intent addressed to that package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        youtube.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.youtube", play.getPackage());
        assertEquals("https://www.youtube.com/watch?v=xyz789", play.getDataString());

        View link = page(activity, 1);
        assertEquals(View.GONE, link.findViewById(R.id.list_item_youtube_button).getVisibility());
        TextView button = (TextView) link.findViewById(R.id.list_item_button);
        assertEquals("Jetzt sichern", button.getText().toString());
        button.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The link button opens the element's URL with ACTION_VIEW.
        assertEquals(server.baseUrl() + "files/welcome.html", open.getDataString());
        // With no app for the link, the tap does nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, Robolectric starts only intents that resolve; none resolves
        // here, so nothing is started. Checking is turned off again below so later taps are
        // unaffected.
        button.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        video.findViewById(R.id.details_image).performClick();
        // Tapping the image shows a popup window.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        TextView description = (TextView) video.findViewById(R.id.details_text_description);
        // The size before the pinch is compared afterwards with a text on another page.
        float size = description.getTextSize();
        AppHost.pinchDoubles(video.findViewById(R.id.list_item_layout), description);
        pager.setCurrentItem(2);
        // The pinch on page 0 applies to page 2 too: its long description is twice the earlier
        // size, within 0.01.
        assertEquals(2 * size, ((TextView) page(activity, 2).findViewById(R.id.details_text_longdescription)).getTextSize(), 0.01f);
    }

    @Test
    public void offlineShowsTheBannerAndARefreshShowsTheServersCopyOnTheCachedCopysPages() {
        Intent intent = AppHost.tapDashboardTile("ViewFlipperActivity");
        // Instance id from the tile intent, -1 if missing; it builds the cache key and reads the
        // server's version.
        long id = intent.getLongExtra(BaseTemplateActivity.EXTRA_KEY_TEMPLATE_INSTANCE_ID, -1);
        NetworkInfo network = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        AppHost.setOnline(null);
        ActivityController<ViewFlipperActivity> first = Robolectric.buildActivity(ViewFlipperActivity.class, intent).setup();
        View banner = first.get().findViewById(R.id.error_banner_container);
        String noConnection = first.get().getString(R.string.global_error_no_internet_connection);
        // The banner and its text view may appear later, so the wait checks the banner's
        // visibility, that the text view exists, and the message it shows.
        AppHost.idleUntil("banner", () -> banner.getVisibility() == View.VISIBLE && banner.findViewById(R.id.text) != null
                && noConnection.equals(((TextView) banner.findViewById(R.id.text)).getText().toString()));
        AppHost.setOnline(network);
        // Once online, the same activity loads a model and hides the banner without being
        // recreated.
        AppHost.idleUntil("loaded after reconnect", () -> first.get().model != null);
        assertEquals(View.GONE, banner.getVisibility());
        first.pause().stop().destroy();

        // An older copy in the cache, whose first page reads otherwise.
        String key = new TemplateInstanceGetByIdRequest(id).createCacheKey();
        // The cached copy is read under the key the get-by-id request uses, which is where the
        // next activity will look.
        TemplateInstanceDto older = AppState.cached(TemplateInstanceDto.class, key);
        // Version 0 lets the final wait tell this copy apart from the server's, as long as the
        // server's version is not 0.
        older.setVersion(0);
        ComponentDto list = older.getComponent(ListDefault.ATTR_LIST_DEFAULT.get());
        // The first element in the sorted order of the child keys, which page 0 is expected to
        // show.
        ComponentDto firstElement = list.getChild(AppUtils.getSortedElements(list.getChildren().keySet()).get(0));
        ((ComponentTextDto) firstElement.getChild(ListDefault.ATTR_TEXT_DESCRIPTION.get())).setValue("Alter Text");
        // Written back under the same key so the offline activity reads the altered copy.
        AppState.putInCache(key, older);

        AppHost.setOnline(null);
        ViewFlipperActivity again = Robolectric.buildActivity(ViewFlipperActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) again.findViewById(R.id.pager);
        AppHost.idleUntil("cached copy", () -> pager.getAdapter() != null);
        // Offline, page 0 shows the altered text, which proves the cached copy is displayed.
        assertEquals("Alter Text", text(page(again, 0), R.id.details_text_description));
        AppHost.setOnline(network);
        // The refresh menu item reloads from the server; the wait ends when the model's version
        // equals the server's, and page 0 then shows the server's text.
        shadowOf(again).clickMenuItem(R.id.refresh);
        AppHost.idleUntil("server's copy", () -> again.model.getVersion() == server.templateVersion(id));
        assertEquals("Unser neuer Freihantelbereich", text(page(again, 0), R.id.details_text_description));
    }
}
