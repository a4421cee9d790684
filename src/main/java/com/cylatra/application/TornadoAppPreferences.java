package com.cylatra.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences kept in the "default" file, apart from the "prefs" file the base class uses by
 * default.
 */
public class TornadoAppPreferences<T> extends TornadoGeneralPreferences<T> {
    // ***************************** CONFIG *****************************************************
    // holds the path of the action for settings
    public static final TornadoAppPreferences<String> SETTINGS_CLASS = new TornadoAppPreferences<String>("class_name", "");
    // holds the preference which indicates if the user has entered the customize screen or not
    public static final TornadoAppPreferences<Boolean> USER_ENTERED_CUSTOMIZE_SCREEN = new TornadoAppPreferences<Boolean>("was_customize_active", false);
    // holds the preference for the first run indicator
    public static final TornadoAppPreferences<Boolean> USER_FIRST_RUN = new TornadoAppPreferences<Boolean>("first_run", true);
    // holds the preference which indicates if the customize notification was set up
    public static final TornadoAppPreferences<Boolean> NOTIFICATION_CUSTOMIZE_WAS_SETUP = new TornadoAppPreferences<Boolean>("notification_customize_setup", false);


    // ***************************** BUSSINESS LOGIC ********************************************
    // holds the preference for rate dialog
    public static final TornadoAppPreferences<Integer> USER_RATE = new TornadoAppPreferences<Integer>("rate", 0);
    // holds the preference for number of runs
    public static final TornadoAppPreferences<Integer> USER_NO_RUN = new TornadoAppPreferences<Integer>("user_no_run", 0);
    // holds the preference for initial time for rate dialog
    public static final TornadoAppPreferences<Long> USER_INITIAL_TIME = new TornadoAppPreferences<Long>("user_initial_time", -1L);
    // holds the preference for number of days
    public static final TornadoAppPreferences<Integer> USER_NO_DAY = new TornadoAppPreferences<Integer>("user_no_day", -1);
    // holds number of impression
    public static final TornadoAppPreferences<Integer> USER_NO_IMPRESSION = new TornadoAppPreferences<Integer>("user_no_impression", -1);
    // holds the preference which indicates if the user chose to hide ads
    public static final TornadoAppPreferences<Boolean> CHOSE_TO_HIDE_AD = new TornadoAppPreferences<Boolean>("chose_to_hide_ad", false);

    // ***************************** GDPR ********************************************
    public static final TornadoAppPreferences<Boolean> PREF_GDPR_USER_CONSENT = new TornadoAppPreferences<Boolean>("gdpr_consent", true);
    /**
     * Records whether the user has answered the GDPR screen, under its own key apart from
     * PREF_GDPR_USER_CONSENT.
     */
    public static final TornadoAppPreferences<Boolean> PREF_GDPR_USER_HAS_SEEN_DIALOG = new TornadoAppPreferences<Boolean>("gdpr_has_seen_dialog", false);

    // ***************************** RATE DIALOG ************************************************
    // holds the preference for rate dialog
    public static final TornadoAppPreferences<Boolean> RATE_DIALOG_NEVER = new TornadoAppPreferences<Boolean>("rate_dialog_never", false);
    /**
     * Stores a day number to compare against USER_NO_DAY, which starts at -1 until set.
     */
    public static final TornadoAppPreferences<Integer> RATE_DIALOG_LAST_DAY_SHOWN = new TornadoAppPreferences<Integer>("rate_dialog_last_day", 0);

    // ************************** ENGINE CONFIG *************************************************
    public static final TornadoAppPreferences<Boolean> STATIC_DECORATIONS = new TornadoAppPreferences<Boolean>("static_decorations", false);



    /**
     * Private, so the constants above are the only instances.
     */
    private TornadoAppPreferences(String name, T defaultValue) {
        super(name, defaultValue);
    }

    /**
     * Overrides the file the preference data lives in, separate from getPrefs().
     */
    @Override
    public SharedPreferences getSharedPreferences() {
        return ContextCarrier.get().getSharedPreferences("default", Context.MODE_PRIVATE);
    }
}
