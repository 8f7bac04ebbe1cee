package de.elvotix.meinclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import de.elvotix.meinclub.contact.ContactFragment;
import de.elvotix.meinclub.dashboard.DashboardFragment;
import de.elvotix.meinclub.news.NewsDetailActivity;
import de.elvotix.meinclub.settings.SettingsFragment;
import de.elvotix.meinclub.templates.BaseTemplateActivity;
import de.elvotix.meinclub.testing.AppHost;
import de.elvotix.meinclub.testing.AppState;
import de.elvotix.meinclub.testing.MeinClubTestRunner;
import stub.server.StubRemotingServer;
import tv.px.common.AppConstants;
import tv.px.dto.TemplateInstanceDto;

@RunWith(MeinClubTestRunner.class)
public class MainActivityTest {

    private StubRemotingServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
    }

    private static GridView dashboardGrid(MainActivity activity) {
        return (GridView) activity.findViewById(R.id.gridview);
    }

    private MainActivity startAndLoadDashboard(ActivityController<MainActivity> controller) {
        MainActivity activity = controller.setup().get();
        AppState.awaitDashboard(activity, server, BuildConfig.ACCOUNT_ID);
        return activity;
    }

    @Test
    public void dashboardShowsTheAccountsTilesAndATapOpensTheTemplate() {
        MainActivity activity = startAndLoadDashboard(Robolectric.buildActivity(MainActivity.class));
        GridView grid = dashboardGrid(activity);

        TemplateInstanceDto first = (TemplateInstanceDto) grid.getAdapter().getItem(0);
        View tile = grid.getAdapter().getView(0, null, grid);
        assertEquals(first.getName(), ((TextView) tile.findViewById(R.id.grid_item_name)).getText().toString());
        assertTrue(((ImageView) tile.findViewById(R.id.icon)).getDrawable() instanceof BitmapDrawable);

        grid.performItemClick(tile, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("de.elvotix.meinclub.templates." + first.getClassName(), started.getComponent().getClassName());
        assertEquals(first.getId().longValue(), started.getLongExtra(BaseTemplateActivity.EXTRA_KEY_TEMPLATE_INSTANCE_ID, -1));
        assertEquals(first.getName(), started.getStringExtra(BaseTemplateActivity.EXTRA_KEY_TEMPLATE_INSTANCE_NAME));
    }

    @Test
    public void cachedNavigationThatTheServerReportsChangedIsReloaded() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        startAndLoadDashboard(controller);
        controller.pause().stop().destroy();

        long changedId = server.navigationIds(BuildConfig.ACCOUNT_ID).get(1);
        server.bumpVersion(changedId);
        final MainActivity again = startAndLoadDashboard(Robolectric.buildActivity(MainActivity.class));
        final int version = server.templateVersion(changedId);
        AppHost.idleUntil("reloaded navigation", () -> {
            TemplateInstanceDto tile = (TemplateInstanceDto) dashboardGrid(again).getAdapter().getItem(1);
            return tile.getChanges() == version;
        });
    }

    @Test
    public void drawerItemsSwapTheContentScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertContent(activity, DashboardFragment.class);

        activity.findViewById(R.id.nav_contact).performClick();
        assertContent(activity, ContactFragment.class);
        activity.findViewById(R.id.nav_settings).performClick();
        assertContent(activity, SettingsFragment.class);
        activity.findViewById(R.id.nav_meinclub).performClick();
        assertContent(activity, DashboardFragment.class);
    }

    private static void assertContent(MainActivity activity, Class<? extends Fragment> expected) {
        AppHost.idleFor(0);
        Fragment content = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertNotNull(content);
        assertEquals(expected, content.getClass());
    }

    /** The view outside the content (in the action bar) that shows the text, or null. */
    private static TextView shownText(View view, String text) {
        if (view.getId() == android.R.id.content) {
            return null;
        }
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void actionBarItemsShowTheirTitlesAndNewsOpensTheNewsDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idleFor(0);
        View bar = activity.getWindow().getDecorView();
        assertNotNull(shownText(bar, activity.getString(R.string.actionbar_menu_refresh)));
        shownText(bar, activity.getString(R.string.actionbar_menu_news)).performClick();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // The drawer slides in frame by frame on the looper's clock, as drawing would move it.
        AppHost.idleUntil("news drawer", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.END);
        });
    }

    @Test
    public void newsPushIntentOpensTheNewsItem() {
        Intent push = new Intent(AppConstants.Actions.NEWS_PUSH.getAction());
        push.putExtra("targetUID", "news-uid-1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, push).setup().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("news-uid-1", started.getStringExtra(BaseTemplateActivity.EXTRA_KEY_TARGET_UID));
        assertTrue(started.getLongExtra(BaseTemplateActivity.EXTRA_KEY_TEMPLATE_INSTANCE_ID, -1) >= 0);
    }
}
