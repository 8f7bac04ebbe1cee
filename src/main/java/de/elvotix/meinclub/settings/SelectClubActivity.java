/*
 * Shows four fixed club rows. A tap maps the row's view id to a club id, stores that id in the
 * application, clears the SpiceManager cache, sends a push registration update for the id and
 * closes with RESULT_OK. The SpiceManager is started in onStart and stopped in onStop.
 */
package de.elvotix.meinclub.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.octo.android.robospice.HessianSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.elvotix.meinclub.MeinClubApplication;
import de.elvotix.meinclub.R;
import de.elvotix.meinclub.common.PreferenceKeys;
import de.elvotix.meinclub.remote.request.PushNotificationRegisterOrUpdateRequest;

import tv.px.dto.AccountDto;

public class SelectClubActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Used here for the cache clear and the push update in onClick.
     */
    private final SpiceManager spiceManager = new SpiceManager(HessianSpiceService.class);

    private LinearLayout mItemClubLandshut;
    private LinearLayout mItemClubMainburg;
    private LinearLayout mItemClubMoosburg;
    private LinearLayout mItemClubVilsbiburg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_club);

        // This activity listens on all four rows, so onClick tells them apart by view id.
        mItemClubLandshut = (LinearLayout) findViewById(R.id.item_club_landshut);
        mItemClubLandshut.setOnClickListener(this);

        mItemClubMainburg = (LinearLayout) findViewById(R.id.item_club_mainburg);
        mItemClubMainburg.setOnClickListener(this);

        mItemClubMoosburg = (LinearLayout) findViewById(R.id.item_club_moosburg);
        mItemClubMoosburg.setOnClickListener(this);

        mItemClubVilsbiburg = (LinearLayout) findViewById(R.id.item_club_vilsbiburg);
        mItemClubVilsbiburg.setOnClickListener(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        spiceManager.start(this);
    }

    @Override
    public void onStop() {
        spiceManager.shouldStop();
        super.onStop();
    }

    private void updateAccounts(final AccountDto[] accounts) {
        ArrayAdapter<AccountDto> adapter = new ArrayAdapter<>(this, R.layout.studio_list_item, accounts);

    }


    /**
     * The id starts at 278, so a view id that matches none of the cases still yields that value;
     * each case overwrites it. For example, a tap on item_club_moosburg ends with 277.
     */
    @Override
    public void onClick(View v) {
        Long clickedClubId = 278L;

        switch (v.getId()) {
            case R.id.item_club_landshut:
                clickedClubId = 278L;
                break;
            case R.id.item_club_mainburg:
                clickedClubId = 274L;
                break;
            case R.id.item_club_moosburg:
                clickedClubId = 277L;
                break;
            case R.id.item_club_vilsbiburg:
                clickedClubId = 261L;
                break;
        }

        ((MeinClubApplication) getApplication()).updateAccountId(clickedClubId);
        /**
         * Remove all cached data as we want to request new data to the
         * studio which the user selected
         */
        spiceManager.removeAllDataFromCache();

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); 

        String deviceRegistrationId = sharedPref.getString(PreferenceKeys.PROPERTY_REG_ID, "");

        // Both callbacks are empty, so the push result neither delays nor changes the finish
        // below.
        spiceManager.execute(new PushNotificationRegisterOrUpdateRequest(deviceRegistrationId,
                clickedClubId), new RequestListener<Boolean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {

            }

            @Override
            public void onRequestSuccess(Boolean success) {

            }
        });

        // SettingsFragment checks for RESULT_OK before it loads the dashboard.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
