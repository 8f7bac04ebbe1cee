/*
 * Follows a club change from settings to a new dashboard. The settings item starts
 * ChangeStudioActivity. Without a network it shows a retry dialog that must survive recreation. It
 * then loads the cities, lists the clubs of the picked city, shows a toast when a city has none,
 * and opens a mail intent from the hint button. A club tap stores the new account and finishes
 * with RESULT_OK. MainActivity receives that result by hand and must then show club 278's
 * dashboard. AppState.registration is called for 207 at the start and for 278 after the pick.
 */
package de.elvotix.meinclub.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.elvotix.meinclub.MainActivity;
import de.elvotix.meinclub.MeinClubApplication;
import de.elvotix.meinclub.R;
import de.elvotix.meinclub.testing.AppHost;
import de.elvotix.meinclub.testing.AppState;
import de.elvotix.meinclub.testing.MeinClubTestRunner;
import stub.server.StubRemotingServer;

@RunWith(MeinClubTestRunner.class)
public class ChangeStudioActivityTest {

    private StubRemotingServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
    }

    /**
     * Reads every item through toString, so cities and clubs compare as plain names. A null
     * adapter gives an empty list.
     */
    private static List<String> items(ListAdapter adapter) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }

    /** Types the city and taps its suggestion, as a user does. */
    private static void pickCity(final AutoCompleteTextView edit, final String city) {
        edit.setText(city);
        // The wait holds until the adapter offers the city itself, not just any suggestion.
        AppHost.idleUntil("suggestion " + city, () -> items(edit.getAdapter()).contains(city));
        // The drop-down must be shown for the popup's ListView to exist. The click then goes
        // through that list at the city's index in the adapter, as a tap on the suggestion would.
        edit.showDropDown();
        ListView suggestions = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        int position = items(edit.getAdapter()).indexOf(city);
        suggestions.performItemClick(edit.getAdapter().getView(position, null, suggestions), position, position);
    }

    @Test
    public void cityPickListsItsClubsAndAClubPickSwitchesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppState.registration(server, 207);
        main.findViewById(R.id.nav_settings).performClick();
        AppHost.idleFor(0);
        // The item is hidden in this build; its click still starts the screen.
        main.findViewById(R.id.item_select_club).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangeStudioActivity.class.getName(), started.getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the screen opens a dialog instead of loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<ChangeStudioActivity> controller = Robolectric.buildActivity(ChangeStudioActivity.class, started).setup();
        AppHost.idleFor(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Rotated while the retry dialog shows: the dialog comes back with the new activity.
        ChangeStudioActivity studio = controller.recreate().get();
        AppHost.idleFor(0);
        // The latest dialog is fetched anew after recreate, since the one shown before belonged to
        // the replaced activity.
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        shadowOf(cm).setActiveNetworkInfo(online);
        // The network is restored before the tap, so the retry can load the cities.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final AutoCompleteTextView city = (AutoCompleteTextView) studio.findViewById(R.id.edit_city);
        AppHost.idleUntil("cities", () -> city.getAdapter() != null);
        assertEquals(Arrays.asList("Erding", "Freising", "Landshut", "Mainburg", "Moosburg", "Regensburg", "Vilsbiburg"),
                items(city.getAdapter()));

        final ListView clubs = (ListView) studio.findViewById(R.id.list_select_club);
        pickCity(city, "Landshut");
        AppHost.idleUntil("Landshut's clubs",
                () -> items(clubs.getAdapter()).equals(Arrays.asList("Vitalclub Landshut", "Sportwerk Landshut")));
        // Erding has no clubs, so the list empties and a toast names the city.
        pickCity(city, "Erding");
        AppHost.idleUntil("no clubs", () -> items(clubs.getAdapter()).isEmpty());
        assertEquals("Keine Clubs in Erding gefunden", ShadowToast.getTextOfLatestToast());

        // The hint button opens a view intent on a bare mailto:, with the address in the BCC
        // extra.
        studio.findViewById(R.id.hint_button).performClick();
        Intent mail = shadowOf(studio).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("info@mail.example", mail.getStringArrayExtra(Intent.EXTRA_BCC)[0]);

        // Landshut is picked again because the Erding pick emptied the club list.
        pickCity(city, "Landshut");
        AppHost.idleUntil("Landshut's clubs again", () -> clubs.getAdapter().getCount() == 2);
        // A null view is passed because only the position matters here. Position 0 is Vitalclub
        // Landshut, stored as account 278.
        clubs.performItemClick(null, 0, 0);
        assertEquals(278L, ((MeinClubApplication) studio.getApplication()).getAccountId().longValue());
        assertEquals(Activity.RESULT_OK, shadowOf(studio).getResultCode());
        assertTrue(studio.isFinishing());
        AppState.registration(server, 278);

        // The result goes to MainActivity by hand, because the two activities run in separate
        // controllers.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        AppState.awaitDashboard(main, server, 278);
    }
}
