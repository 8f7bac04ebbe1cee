/*
 * Shows the same four club rows as a menu fragment and switches the app to the club that is
 * tapped. onClick stores the club id in the application, clears the SpiceManager cache and sends a
 * push registration update. When push is enabled it also asks MainActivity to register, then hands
 * a new DashboardFragment to loadMenuFragment. The host activity must be a MainActivity for the
 * casts in onClick to succeed.
 */
package de.elvotix.meinclub.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.octo.android.robospice.HessianSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.elvotix.meinclub.MainActivity;
import de.elvotix.meinclub.MeinClubApplication;
import de.elvotix.meinclub.MenuFragment;
import de.elvotix.meinclub.R;
import de.elvotix.meinclub.common.PreferenceKeys;
import de.elvotix.meinclub.dashboard.DashboardFragment;
import de.elvotix.meinclub.remote.request.PushNotificationRegisterOrUpdateRequest;

public class SelectClubFragment extends MenuFragment implements View.OnClickListener {
    /**
     * Started in onStart and stopped in onStop, like the sibling screens, so the cache clear and
     * the push update queued in onClick run.
     */
    private final SpiceManager spiceManager = new SpiceManager(HessianSpiceService.class);

    private LinearLayout mItemClubLandshut;
    private LinearLayout mItemClubMainburg;
    private LinearLayout mItemClubMoosburg;
    private LinearLayout mItemClubVilsbiburg;


    private static final String TAG = SelectClubFragment.class.getSimpleName();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        MeinClubApplication app = (MeinClubApplication) this.getActivity().getApplication();

        // The layout is inflated with a null parent, so it is not attached to container here; the
        // fragment framework attaches the returned view.
        View v = inflater.inflate(R.layout.activity_select_club, null);

        // The fragment listens on all four rows; onClick separates them by view id.
        mItemClubLandshut = (LinearLayout) v.findViewById(R.id.item_club_landshut);
        mItemClubLandshut.setOnClickListener(this);

        mItemClubMainburg = (LinearLayout) v.findViewById(R.id.item_club_mainburg);
        mItemClubMainburg.setOnClickListener(this);

        mItemClubMoosburg = (LinearLayout) v.findViewById(R.id.item_club_moosburg);
        mItemClubMoosburg.setOnClickListener(this);

        mItemClubVilsbiburg = (LinearLayout) v.findViewById(R.id.item_club_vilsbiburg);
        mItemClubVilsbiburg.setOnClickListener(this);


        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Started with the host activity as context, because the fragment itself is not a Context.
        spiceManager.start(getActivity());
    }

    @Override
    public void onStop() {
        // shouldStop is called only while the manager reports itself as started.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }


    /**
     * Any RESULT_OK replaces this fragment with the dashboard, whatever the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK) {
            loadMenuFragment(new DashboardFragment());
        }
    }

    @Override
    public void onClick(View v) {
        // The id defaults to 278 and keeps that value when the view id matches no case; a tap on
        // item_club_vilsbiburg, for example, gives 261.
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

        ((MeinClubApplication) this.getActivity().getApplication()).updateAccountId(clickedClubId);
        /**
         * Remove all cached data as we want to request new data to the
         * studio which the user selected
         */
        spiceManager.removeAllDataFromCache();

        // The push id is read from the default preferences under PreferenceKeys.PROPERTY_REG_ID, and
        // is empty if none was stored.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplicationContext());

        String deviceRegistrationId = sharedPref.getString(PreferenceKeys.PROPERTY_REG_ID, "");

        // Neither callback does anything, so the code below runs without waiting for the server's
        // answer.
        spiceManager.execute(new PushNotificationRegisterOrUpdateRequest(deviceRegistrationId,
                clickedClubId), new RequestListener<Boolean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {

            }

            @Override
            public void onRequestSuccess(Boolean success) {

            }
        });


        MeinClubApplication app = (MeinClubApplication) this.getActivity().getApplication();
        app.updateAccountId(clickedClubId);

        // Push enabled?
        if (app.isPushEnabled()) {
            // If checkAndRegisterForPushWithGCM returns false, the stored device registration id
            // is sent to the server directly. This cast fails unless the host is a MainActivity.
            MainActivity mainActivity = ((MainActivity) this.getActivity());
            if (!mainActivity.checkAndRegisterForPushWithGCM()) {
                mainActivity.registerOnServerForPushNotifications(mainActivity.getDeviceRegistrationId());
            }
        }

        // Unlike SelectClubActivity, nothing finishes here; the fragment hands a new
        // DashboardFragment to loadMenuFragment in its place.
        loadMenuFragment(new DashboardFragment());
    }


}
