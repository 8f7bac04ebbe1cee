/*
 * Builds the settings screen with a club selection row, a push on/off checkbox and an imprint row.
 * The checkbox starts from app.isPushEnabled(). Toggling it enables or disables push in the
 * application and registers or unregisters the device through MainActivity. The club row starts a
 * selection activity for a result, and a RESULT_OK coming back loads DashboardFragment.
 */
package de.elvotix.meinclub.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.elvotix.meinclub.MainActivity;
import de.elvotix.meinclub.MeinClubApplication;
import de.elvotix.meinclub.MenuFragment;
import de.elvotix.meinclub.R;
import de.elvotix.meinclub.dashboard.DashboardFragment;

public class SettingsFragment extends MenuFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private static final String TAG = SettingsFragment.class.getSimpleName();

    // UI
    private LinearLayout mItemSelectClub;
    private TextView mHeadlinePush;
    private CheckBox mCheckboxPush;
    private LinearLayout mItemImprint;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        MeinClubApplication app = (MeinClubApplication) this.getActivity().getApplication();

        View v = inflater.inflate(R.layout.fragment_settings, null);

        mItemSelectClub = (LinearLayout) v.findViewById(R.id.item_select_club);
        mItemSelectClub.setOnClickListener(this);

        // Only present this feature for the multi club app
        if (!"deluxefitnessBersenbrueck".equals("meinclub") && !"deluxefitnessBersenbrueck".equals("newmountainsMulti")) {
            // Both the row and its divider are hidden, so no stray separator is left behind.
            mItemSelectClub.setVisibility(View.GONE);
            v.findViewById(R.id.item_select_club_divider).setVisibility(View.GONE);
        }


        // Set up push activation / deactivation
        mHeadlinePush = (TextView) v.findViewById(R.id.headline_push);
        mHeadlinePush.setText(R.string.push_active);

        mCheckboxPush = (CheckBox) v.findViewById(R.id.cb_pushnotifications);
        // The checked state is set before the listener is attached below, so restoring it here
        // does not fire onCheckedChanged and its registration calls.
        if (app.isPushEnabled()) {
            mCheckboxPush.setChecked(true);
        } else {
            mCheckboxPush.setChecked(false);
        }
        mCheckboxPush.setOnCheckedChangeListener(this);



        mItemImprint = (LinearLayout) v.findViewById(R.id.item_imprint);
        mItemImprint.setOnClickListener(this);

        return v;
    }

    /**
     * A RESULT_OK from SelectClubActivity or ChangeStudioActivity, which send it after a club is
     * picked, replaces this screen with the dashboard.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            loadMenuFragment(new DashboardFragment());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_select_club:
                Intent i;
                if ("deluxefitnessBersenbrueck".equals("newmountainsMulti")) {
                    i = new Intent(getView().getContext(), SelectClubActivity.class);
                } else {
                    i = new Intent(getView().getContext(), ChangeStudioActivity.class);
                }
                // The club screen is started for a result with request code 0, so onActivityResult
                // can react when a club was picked.
                startActivityForResult(i, 0);
                break;
                // i is declared under the first case; a switch body is a single scope, so this
                // case can reuse the variable once it has assigned it.
                case R.id.item_imprint:
                    i = new Intent(getView().getContext(), LegalInfoActivity.class);
                    // The imprint screen is started without a result, so returning from it never
                    // loads the dashboard.
                    startActivity(i);
                    break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning push on stores the setting first. It then lets MainActivity register with GCM,
        // or sends the stored device id to the server when checkAndRegisterForPushWithGCM returns
        // false. Turning it off stores the setting and unregisters the stored device id on the
        // server. The casts require the host to be a MainActivity.
        MeinClubApplication app = (MeinClubApplication) this.getActivity().getApplication();
        if (isChecked) {
            Toast.makeText(this.getActivity(), R.string.push_activated, Toast.LENGTH_LONG).show();
            app.enablePush();
            MainActivity mainActivity = ((MainActivity) this.getActivity());
            if (!mainActivity.checkAndRegisterForPushWithGCM()) {
                mainActivity.registerOnServerForPushNotifications(mainActivity.getDeviceRegistrationId());
            }
        } else {
            Toast.makeText(this.getActivity(), R.string.push_deactivated, Toast.LENGTH_LONG).show();
            app.disablePush();
            MainActivity mainActivity = ((MainActivity) this.getActivity());
            mainActivity.unregisterOnServerForPushNotifications(mainActivity.getDeviceRegistrationId());
        }
    }
}
