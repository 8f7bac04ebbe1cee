/*
 * Drives the settings screen of MainActivity under Robolectric against the stub server that
 * AppHost.start returns. It opens settings from the navigation and toggles the push checkbox off
 * and then on. After each toggle it checks the toast, the flag stored on the application and the
 * server's device registrations. It then follows the imprint item into LegalInfoActivity and
 * checks its header, a text and the privacy link.
 */
package de.elvotix.meinclub.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import de.elvotix.meinclub.MainActivity;
import de.elvotix.meinclub.MeinClubApplication;
import de.elvotix.meinclub.R;
import de.elvotix.meinclub.testing.AppHost;
import de.elvotix.meinclub.testing.AppState;
import de.elvotix.meinclub.testing.MeinClubTestRunner;
import stub.server.StubRemotingServer;

@RunWith(MeinClubTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Stub server from setUp; the push test reads its registered devices to see the effect of
     * switching push off.
     */
    private StubRemotingServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
    }

    /**
     * Opens settings through the navigation item and checks that the club-selection item is
     * hidden. It is called again after each toggle, so the box read afterwards shows what settings
     * display on reopening, not only the state left by the click.
     */
    private static CheckBox openSettings(MainActivity activity) {
        activity.findViewById(R.id.nav_settings).performClick();
        AppHost.idleFor(0);
        assertEquals(View.GONE, activity.findViewById(R.id.item_select_club).getVisibility());
        return (CheckBox) activity.findViewById(R.id.cb_pushnotifications);
    }

    @Test
    public void pushBoxShowsStoresAndRegistersAndTheImprintOpens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MeinClubApplication app = (MeinClubApplication) activity.getApplication();
        // The id returned here is the key later looked up in the server's registered devices once
        // push is switched off.
        final String id = AppState.registration(server, 207);

        CheckBox push = openSettings(activity);
        // Push starts enabled, so the first click switches it off.
        assertTrue(push.isChecked());
        push.performClick();
        assertEquals(activity.getString(R.string.push_deactivated), ShadowToast.getTextOfLatestToast());
        assertFalse(app.isPushEnabled());
        // Removal on the server is not asserted at once; the test waits until the id is gone from
        // the registered devices.
        AppHost.idleUntil("unregistered", () -> !server.registeredDevices().containsKey(id));

        push = openSettings(activity);
        assertFalse(push.isChecked());
        push.performClick();
        assertEquals(activity.getString(R.string.push_activated), ShadowToast.getTextOfLatestToast());
        assertTrue(app.isPushEnabled());
        // Called again after re-enabling, with the same arguments as before; its returned id is
        // not kept.
        AppState.registration(server, 207);

        activity.findViewById(R.id.item_imprint).performClick();
        // The imprint item starts an activity, so the started intent is used to build
        // LegalInfoActivity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        LegalInfoActivity imprint = Robolectric.buildActivity(LegalInfoActivity.class, started).setup().get();
        assertEquals("Impressum", ((TextView) imprint.findViewById(R.id.imprint_header)).getText().toString());
        assertEquals(imprint.getString(R.string.imprint_full_text6),
                ((TextView) imprint.findViewById(R.id.imprint_text6)).getText().toString());
        TextView privacy = (TextView) imprint.findViewById(R.id.imprint_privacy_link);
        // The privacy TextView carries a URL span whose target must equal the link string
        // resource.
        assertEquals(imprint.getString(R.string.imprint_privacy_link), privacy.getUrls()[0].getURL());
    }
}
