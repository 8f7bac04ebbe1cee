/*
 * Checks both club pickers. SelectClubActivity's Vilsbiburg tile stores account 261 and finishes
 * with RESULT_OK, after which a fresh MainActivity must show that club's dashboard.
 * SelectClubFragment, shown inside MainActivity, has a Mainburg tile that stores account 274. That
 * tap must drop club 207's cached navigation tiles and then show club 274's DashboardFragment in
 * the content frame.
 */
package de.elvotix.meinclub.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import de.elvotix.meinclub.MainActivity;
import de.elvotix.meinclub.MeinClubApplication;
import de.elvotix.meinclub.R;
import de.elvotix.meinclub.dashboard.DashboardFragment;
import de.elvotix.meinclub.testing.AppHost;
import de.elvotix.meinclub.testing.AppState;
import de.elvotix.meinclub.testing.MeinClubTestRunner;
import stub.server.StubRemotingServer;
import tv.px.dto.TemplateInstanceDto;

@RunWith(MeinClubTestRunner.class)
public class SelectClubTest {

    private StubRemotingServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
    }

    @Test
    public void activityTileStoresTheClubAndTheAppThenShowsItsDashboard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppState.registration(server, 207);

        SelectClubActivity select = Robolectric.buildActivity(SelectClubActivity.class).setup().get();
        select.findViewById(R.id.item_club_vilsbiburg).performClick();
        // The account is read through main's application, the application both activities share.
        assertEquals(261L, ((MeinClubApplication) main.getApplication()).getAccountId().longValue());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertTrue(select.isFinishing());
        AppState.registration(server, 261);

        // A new MainActivity is built because main was set up for 207 before the switch.
        AppState.awaitDashboard(Robolectric.buildActivity(MainActivity.class).setup().get(), server, 261);
    }

    @Test
    public void fragmentTileClearsTheCacheRegistersAndShowsTheClubsDashboard() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppState.awaitDashboard(main, server, 207);
        // Club 207's tiles are cached under a key ending in the account id, so the check below can
        // see them disappear.
        assertNotNull(AppState.cached(TemplateInstanceDto[].class, "NAVIGATION_207"));
        AppState.registration(server, 207);

        // The picker's spice manager binds on its own thread, so that it clears the cache while
        // the main looper stands still below.
        shadowOf(main.getApplication()).setBindServiceCallsOnServiceConnectedDirectly(true);
        // The picker is handed straight to onNavigationItemSelected, not reached through a drawer
        // click.
        main.onNavigationItemSelected(new SelectClubFragment());
        AppHost.idleFor(0);
        main.findViewById(R.id.item_club_mainburg).performClick();
        assertEquals(274L, ((MeinClubApplication) main.getApplication()).getAccountId().longValue());
        // The old club's tiles, cached before the tap and loaded by nothing after it, are gone
        // before the dashboard replaces the picker.
        AppState.awaitUncached(TemplateInstanceDto[].class, "NAVIGATION_207");
        AppState.awaitDashboard(main, server, 274);
        // The content frame must hold a DashboardFragment again, so the picker is no longer the
        // fragment shown.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DashboardFragment);
        AppState.registration(server, 274);
    }
}
