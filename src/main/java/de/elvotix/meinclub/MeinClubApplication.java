package de.elvotix.meinclub;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.elvotix.meinclub.common.PreferenceKeys;
import roboguice.RoboGuice;

/**
 * Holds the club the app shows and whether push is wanted, both in the default preferences.
 */
public class MeinClubApplication extends Application {

    @Override
    public void onCreate() {
        // The app is built without RoboBlender's annotation database.
        RoboGuice.setUseAnnotationDatabases(false);
        super.onCreate();
    }

    /**
     * The chosen club's account id; the build's own club until one is chosen.
     */
    public Long getAccountId() {
        return getPreferences().getLong(PreferenceKeys.ACCOUNT_ID, BuildConfig.ACCOUNT_ID);
    }

    public void updateAccountId(Long accountId) {
        getPreferences().edit().putLong(PreferenceKeys.ACCOUNT_ID, accountId).commit();
    }

    /**
     * Push is on until the user turns it off.
     */
    public boolean isPushEnabled() {
        return getPreferences().getBoolean(PreferenceKeys.PUSH_ENABLED_PREF_KEY, true);
    }

    public void enablePush() {
        getPreferences().edit().putBoolean(PreferenceKeys.PUSH_ENABLED_PREF_KEY, true).commit();
    }

    public void disablePush() {
        getPreferences().edit().putBoolean(PreferenceKeys.PUSH_ENABLED_PREF_KEY, false).commit();
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }
}
