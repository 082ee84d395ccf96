/*
 * Checks that AppSharedPreferences and SharedPreferencesKey read and write the same preferences
 * store in both directions, and that Validate.isLogIn sees a flag set through one of them. A
 * second test checks that values put through one getEditor call are saved by apply on a later,
 * separate getEditor call. It relies on getEditor handing back one shared editor.
 */
package com.melnevo.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSharedPreferencesTest {

    @Test
    public void bothWrappersReadAndWriteTheSameFile() {
        Application context = RuntimeEnvironment.getApplication();
        AppSharedPreferences appPreferences = new AppSharedPreferences(context);
        SharedPreferencesKey keyPreferences = new SharedPreferencesKey(context);

        // Login writes through AppSharedPreferences; screens read through SharedPreferencesKey.
        appPreferences.getprefsPrivate().edit().putString("login_token", "t1").putBoolean("is_login", true).apply();
        assertEquals("t1", keyPreferences.getString("login_token"));
        assertTrue(keyPreferences.getBoolean("is_login", false));
        assertTrue(Validate.isLogIn(context));

        // The basket session is written through SharedPreferencesKey and read through AppSharedPreferences.
        Utils.setOutletId(keyPreferences, "42");
        assertEquals("42", appPreferences.getString(PreferencesKey.outletData.OUTLET_ID));
        // A key that was never written reads as the empty string, not null.
        assertEquals("", appPreferences.getString("never_set"));
    }

    @Test
    public void getEditorAppliesWhatAnEarlierCallPut() {
        Application context = RuntimeEnvironment.getApplication();
        AppSharedPreferences.getEditor(context).putBoolean(PreferencesKey.ALREADY_ASKED_PERMISSION, true);
        AppSharedPreferences.getEditor(context).apply();

        assertTrue(new SharedPreferencesKey(context).getBoolean(PreferencesKey.ALREADY_ASKED_PERMISSION, false));
    }
}
