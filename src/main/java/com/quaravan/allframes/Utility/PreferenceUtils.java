/*
 * Static accessors over one private SharedPreferences file holding two millisecond timestamps and
 * an email string. FBInterstitialUtils writes the save timestamp when an ad is dismissed. Each
 * call looks the preferences up again by name rather than caching them.
 */
package com.quaravan.allframes.Utility;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    private static final String SHARED_PREFERENCES_NAME = "PreferencesUtil.SHARED_PREFERENCES_NAME";
    private static final String PREF_SAVE_TIME_STAMP = "saveCurrentTimeStamp";
    private static final String PREF_RATE_TIME_STAMP = "saveRATETimeStamp";
    private static final String PREF_EMAIL = "USER_EMAILS";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static Long getCurrentTimeStamp(Context context) {
        // Returns -1 when no timestamp has been stored yet, so callers can tell "never" apart from
        // a real time.
        return getSharedPreferences(context).getLong(PREF_SAVE_TIME_STAMP, -1);
    }

    public static void setCurrentTimeStamp(Context context, Long timestamp) {
        // apply() updates the in-memory value at once and writes to disk asynchronously; a null
        // Long throws NullPointerException when unboxed for putLong.
        getSharedPreferences(context).edit().putLong(PREF_SAVE_TIME_STAMP, timestamp).apply();
    }

    public static Long getRateDisplayTime(Context context) {
        // Uses -1 for "not set", the same convention as getCurrentTimeStamp.
        return getSharedPreferences(context).getLong(PREF_RATE_TIME_STAMP, -1);
    }

    public static void setRateDisplayTime(Context context, Long timestamp) {
        getSharedPreferences(context).edit().putLong(PREF_RATE_TIME_STAMP, timestamp).apply();
    }

    public static String getUserEmails(Context context) {
        // Returns an empty string when nothing has been stored.
        return getSharedPreferences(context).getString(PREF_EMAIL, "");
    }

    public static void setUserEmails(Context context, String email) {
        // Replaces the stored value rather than appending to it.
        getSharedPreferences(context).edit().putString(PREF_EMAIL, email).apply();
    }
}
