package com.calsatro.wholesaller.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored strings (signed-in user, cart size, saved address, last order), kept in one
 * private preferences file.
 */
public class SharedPreferenceClass {

    private static final String PREFS_NAME = "wholesaller";
    private final SharedPreferences sharedPreferences;

    public SharedPreferenceClass(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Gives null for a key that was never set. */
    public String getValue_string(String key) {
        return sharedPreferences.getString(key, null);
    }

    public void setValue_string(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
