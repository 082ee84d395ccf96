package com.melnevo.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the app's private preferences. Uses the same "PREFS_PRIVATE" file as SharedPreferencesKey,
 * so values written through either are seen by the other.
 */
public class AppSharedPreferences {

    public static SharedPreferences prefsPrivate;
    private static SharedPreferences.Editor editor;

    public AppSharedPreferences(Context context) {
        prefsPrivate = getSharedPref(context);
    }

    /*return sharePreference instance*/
    public SharedPreferences getprefsPrivate() {
        return prefsPrivate;
    }

    public String getString(String key) {
        // An absent key reads as an empty string instead of null.
        return prefsPrivate.getString(key, "");
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefsPrivate.getBoolean(key, defValue);
    }

    public static SharedPreferences getSharedPref(Context context) {
        return context.getSharedPreferences(SharedPreferencesKey.PREFS_PRIVATE, Context.MODE_PRIVATE);
    }

    /**
     * One editor is kept, so a change put through one call is applied by the next.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        if (editor == null)
            editor = getSharedPref(context).edit();
        return editor;
    }
}
