/*
 * Lets the user pick a club by choosing a city first and then an account in that city. On creation
 * the city list is requested through the SpiceManager and set as suggestions on the
 * AutoCompleteTextView. Picking a city requests that city's accounts and fills the ListView.
 * Picking an account stores its id in the application, clears the SpiceManager cache, sends a push
 * registration update for the new id and finishes with RESULT_OK. Without a network, or when the
 * city request fails, RetryCityDialogFragment offers a retry that calls loadCitiesFromNetwork
 * again.
 */
package de.elvotix.meinclub.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.octo.android.robospice.HessianSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.elvotix.meinclub.MeinClubApplication;
import de.elvotix.meinclub.R;
import de.elvotix.meinclub.common.ConnectionUtils;
import de.elvotix.meinclub.common.PreferenceKeys;
import de.elvotix.meinclub.remote.request.AccountFindByCityRequest;
import de.elvotix.meinclub.remote.request.CityFindAllRequest;
import de.elvotix.meinclub.remote.request.PushNotificationRegisterOrUpdateRequest;

import roboguice.util.temp.Ln;

import tv.px.dto.AccountDto;

/**
 * Programmatic way to change between clubs
 */
public class ChangeStudioActivity extends FragmentActivity {
    /**
     * Cache keys for the city list and the studio lists in the SpiceManager cache; every city
     * search uses the one studio key, so all cities share a single studio entry.
     */
    private static final String CACHE_KEY_CITIES = "MEINCLUB_CITIES";
    private static final String CACHE_KEY_STUDIOS = "MEINCLUB_STUDIOS";
    /**
     * Runs the city, account and push requests through HessianSpiceService; start in onStart and
     * shouldStop in onStop bound its use, and onCreate already hands it the city request before
     * onStart runs.
     */
    private final SpiceManager spiceManager = new SpiceManager(HessianSpiceService.class);
    private AutoCompleteTextView mEditCity;
    private ListView mListSelectClub;
    private LinearLayout mNoResultsHint;
    private Button mHintButton;
    public static final int REQ_ACCOUNT_SELECTION = 100;

    /**
     * onActivityResult only acts on PICK_CONTACT_EMAIL with RESULT_OK; prepareAndViewEmail starts
     * its intent under SEND_EMAIL, which onActivityResult does not handle.
     */
    private static final int PICK_CONTACT_EMAIL = 2;
    private static final int SEND_EMAIL = 21;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_studio);

        mEditCity = (AutoCompleteTextView) findViewById(R.id.edit_city);

        mListSelectClub = (ListView) findViewById(R.id.list_select_club);

        mNoResultsHint = (LinearLayout) findViewById(R.id.no_results_hint);
        mHintButton = (Button) findViewById(R.id.hint_button);

        // Called after the views are bound, because a successful result goes to updateCities,
        // which sets the adapter on mEditCity.
        loadCitiesFromNetwork();

        mEditCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the soft keyboard that the city field opened before the account list is
                // filled.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditCity.getWindowToken(), 0);

                // updateCities fills the field's adapter with String items, so this cast matches
                // what the list holds.
                final String city = (String) parent.getAdapter().getItem(position);

                // The ALWAYS_EXPIRED cache duration is passed with a plain execute, so every city pick
                // goes to the network. The result is stored under the shared studio key.
                spiceManager.execute(new AccountFindByCityRequest(city), CACHE_KEY_STUDIOS, DurationInMillis.ALWAYS_EXPIRED, new GetAccountsRequestListener(true));
            }
        });

        mListSelectClub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The items come from the ArrayAdapter<AccountDto> that updateAccounts sets.
                AccountDto item = (AccountDto) parent.getItemAtPosition(position);
                ((MeinClubApplication) getApplication()).updateAccountId(item.getId());
                /**
                 * Remove all cached data as we want to request new data to the
                 * studio which the user selected
                 */
                spiceManager.removeAllDataFromCache();

                // The push registration id is read from the default preferences under
                // PreferenceKeys.PROPERTY_REG_ID; if none was stored, an empty string is sent.
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); 

                String deviceRegistrationId = sharedPref.getString(PreferenceKeys.PROPERTY_REG_ID, "");

                // Both callbacks are empty, so the club change goes ahead whether or not the
                // server accepts the update.
                spiceManager.execute(new PushNotificationRegisterOrUpdateRequest(deviceRegistrationId,
                        item.getId()), new RequestListener<Boolean>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {

                    }

                    @Override
                    public void onRequestSuccess(Boolean success) {

                    }
                });

                // SettingsFragment starts this screen for a result and loads the dashboard when
                // RESULT_OK comes back.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        // The hint button opens a mail app with a prepared recommendation for a club that is not
        // listed.
        mHintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareAndViewEmail();
            }
        });
    }

    /**
     * Checks connectivity first. Without a network it shows the retry dialog and returns without
     * any request. With a network, GetCitiesRequestListener(true) shows the same dialog on
     * failure, so each retry comes back through this method.
     */
    private void loadCitiesFromNetwork() {
        if (!ConnectionUtils.isNetworkConnected(this)) {
            new RetryCityDialogFragment().show(getSupportFragmentManager(), "retry");
            return;
        }

        // Uses the cached city list when one exists. ALWAYS_EXPIRED is passed as the expiry, and the
        // network is only used when the cached list counts as expired.
        spiceManager.getFromCacheAndLoadFromNetworkIfExpired(new CityFindAllRequest(), CACHE_KEY_CITIES, DurationInMillis.ALWAYS_EXPIRED, new GetCitiesRequestListener(true));


    }

    @Override
    public void onStart() {
        super.onStart();
        // Binds the manager to the service with this activity as context; onStop releases it in
        // the reverse order, before super.onStop.
        spiceManager.start(this);
    }

    @Override
    public void onStop() {
        spiceManager.shouldStop();
        super.onStop();
    }

    /**
     * Replaces the list adapter on every result; an empty array leaves the list empty.
     */
    private void updateAccounts(final AccountDto[] accounts) {
        ArrayAdapter<AccountDto> adapter = new ArrayAdapter<>(this, R.layout.studio_list_item, accounts);
        mListSelectClub.setAdapter(adapter);
    }

    /**
     * Receives the city list. retryIfNetworkUnavailable decides whether a failure shows the retry
     * dialog. A null result leaves the current suggestions unchanged.
     */
    private class GetCitiesRequestListener implements RequestListener<String[]> {

        private final boolean retryIfNetworkUnavailable;

        public GetCitiesRequestListener(boolean retryIfNetworkUnavailable) {
            this.retryIfNetworkUnavailable = retryIfNetworkUnavailable;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Ln.e(spiceException);
            if (retryIfNetworkUnavailable) {
                new RetryCityDialogFragment().show(getSupportFragmentManager(), "retry");
            }
        }

        @Override
        public void onRequestSuccess(final String[] cities) {
            if (cities != null) {
                updateCities(cities);
            }
        }

    }

    /**
     * Receives the accounts for the picked city. Failures are only logged. A null result leaves
     * the list as it was, and a non-null array, even an empty one, replaces it.
     */
    private class GetAccountsRequestListener implements RequestListener<AccountDto[]> {

        private final boolean retryIfNetworkUnavailable;

        public GetAccountsRequestListener(boolean retryIfNetworkUnavailable) {
            this.retryIfNetworkUnavailable = retryIfNetworkUnavailable;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Ln.e(spiceException);
        }

        @Override
        public void onRequestSuccess(final AccountDto[] accounts) {
            if (accounts != null) {
                if (accounts.length == 0) {
                    // The city name is read from mEditCity when the response arrives, so the toast
                    // shows whatever text the field holds at that moment.
                    Toast.makeText(ChangeStudioActivity.this, "Keine Clubs in " + mEditCity.getText().toString() + " gefunden", Toast.LENGTH_LONG).show();
                }
                updateAccounts(accounts);
            }
        }

    }

    /**
     * Public and static, so the framework can re-create it with the activity. It calls
     * loadCitiesFromNetwork on the activity it is attached to.
     */
    public static class RetryCityDialogFragment extends DialogFragment {
        /**
         * Has only a positive button. The cast in its handler requires the host activity to be a
         * ChangeStudioActivity.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Fehler")
                    .setMessage(R.string.load_cities_retry_dialog_message)
                    .setPositiveButton(R.string.load_cities_retry_dialog_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            ((ChangeStudioActivity) getActivity()).loadCitiesFromNetwork();
                        }
                    });
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

    /**
     * Each call replaces the city field's previous suggestion adapter with one built from the
     * given array.
     */
    private void updateCities(final String[] cities) {

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities);
        mEditCity.setAdapter(adapter);


    }

    /**
     * Opens a mail app through ACTION_VIEW with a mailto: URI, a blind-copy recipient, a fixed
     * German subject and a prepared body, started for a result under SEND_EMAIL.
     */
    private void prepareAndViewEmail() {
        Uri uri = Uri.parse("mailto:");

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        intent.putExtra(Intent.EXTRA_BCC, new String[] {"info@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Ich empfehle die MeinClub App für Ihr Studio");

        String body = "Hallo,\n" +
                "ich habe eine App für Fitness Studios gefunden und Ihr Club ist dort noch nicht gelistet.\n" +
                "\n" +
                "Schauen Sie sich http://app.example mal an. Dort können Sie sich mit Ihrem Club kostenlos eintragen.\n" +
                "\n" +
                "Gesendet aus der MeinClub App von Examplesoft.";

        intent.putExtra(Intent.EXTRA_TEXT, body);

        startActivityForResult(intent, SEND_EMAIL);
    }

    /**
     * Acts only on RESULT_OK for PICK_CONTACT_EMAIL. It queries the returned contact URI and reads
     * DISPLAY_NAME from the first row when the cursor has one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // check to see if they picked something
        if (Activity.RESULT_OK == resultCode && PICK_CONTACT_EMAIL == requestCode) {
            // get a reference to the URI (pointer) of the data they picked
            Uri contactUri = data.getData();

            Cursor contactCursor = this.getContentResolver().query(contactUri, null, null, null, null);

            // we must move the cursor to the first row of the returned data.
            if (contactCursor.moveToFirst()) {
                // pull the display name out of the cursor
                String name = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            }


        }
    }
}
