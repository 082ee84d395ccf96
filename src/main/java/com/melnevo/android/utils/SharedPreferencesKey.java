/*
 * Wraps the app-private preferences file named by PREFS_PRIVATE and offers typed reads with
 * caller-supplied defaults. Either constructor opens that file through the given activity or
 * context.
 */
package com.melnevo.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesKey {
    public static final String PREFS_PRIVATE = "PREFS_PRIVATE";

    public  SharedPreferences prefsPrivate;
    SharedPreferences.Editor editor;
    private Activity activity;
    private Context context;

    public SharedPreferencesKey(Activity activity) {
        this.activity = activity;
        context = this.activity.getApplicationContext();
        this.prefsPrivate = this.activity.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        editor=prefsPrivate.edit();
        editor.apply();
    }

    public SharedPreferencesKey(Context context) {

        this.context = context;
        // Every context opens the same file, because the name and private mode are fixed.
        this.prefsPrivate = this.context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        editor=prefsPrivate.edit();
        editor.apply();
    }

    /*return sharePreference instance*/
    public SharedPreferences getprefsPrivate(){
        return prefsPrivate;
    }

    public String getString(String key){

        // A missing key yields an empty string, never null.
        return prefsPrivate.getString(key,"");
    }
    public boolean getBoolean(String key, boolean defValue){

        return prefsPrivate.getBoolean(key,defValue);
    }
    public  int getInt(String key, int defValue){

        return prefsPrivate.getInt(key,defValue);
    }



}
