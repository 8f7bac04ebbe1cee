/*
 * Holds shared string constants used as preference keys, intent extra names and stored property
 * names; the private constructor blocks instantiation.
 */
package de.elvotix.meinclub.common;

public class PreferenceKeys {

    private PreferenceKeys() {
    }

    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String PROPERTY_APP_VERSION = "appVersion";

    public static final String PUSH_ENABLED_PREF_KEY = "pushEnabled";

    public static final String EXTRA_MESSAGE = "message";

    /**
     * The value is the string "pref:ACCOUNT_ID".
     */
    public static final String ACCOUNT_ID = "pref:" + "ACCOUNT_ID";

}
