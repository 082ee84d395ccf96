/*
 * Checks that a login token stops working once SignOutController has signed the user out, and that
 * a refused call signs the app out. The test signs alice in and proves that the token opens
 * CurrentOrderController's list. It then signs out and writes the old user_id, token and is_login
 * back into the preferences, as a screen still holding them would. The second order call must hand
 * no list, start IntroScreen and clear the preferences again.
 */
package com.melnevo.android.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melnevo.android.AppHost;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.ui.activities.IntroScreen;
import com.melnevo.android.ui.activities.LoginSignupScreen;
import com.melnevo.android.utils.AppSharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignOutControllerTest {

    /**
     * Each list handed to a listener made by listener(); its size counts the order calls the
     * server answered.
     */
    private final List<List> lists = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    @Test
    public void theOldTokenIsRefusedAfterSignOutAndTheAppSignsTheUserOut() throws Exception {
        Activity screen = AppHost.launch(LoginSignupScreen.class, new Intent());
        AppHost.signIn(screen, "alice@example.com", "alice123");
        AppSharedPreferences preferences = new AppSharedPreferences(screen);
        String userId = preferences.getString("user_id");
        String token = preferences.getString("login_token");
        assertNotEquals("", token);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Emptied so that the later peek sees only an activity started by the refused call, and
        // none started during sign-in.
        app.clearNextStartedActivities();

        // the token opens the order list while the session lasts
        new CurrentOrderController(screen, listener()).apiCall();
        AppHost.waitFor(() -> lists.size() == 1);

        // signed out the way MoreFragment does it
        boolean[] signedOut = {false};
        SignOutController signOut = new SignOutController(screen);
        signOut.setSignOutCallback(() -> signedOut[0] = true);
        signOut.APICall();
        AppHost.waitFor(() -> signedOut[0]);
        // Sign-out clears the stored token, which is why the old values are written back below.
        assertEquals("", preferences.getString("login_token"));

        // a screen still holding the old session calls with its token
        preferences.getprefsPrivate().edit().putString("user_id", userId).putString("login_token", token)
                .putBoolean("is_login", true).apply();
        new CurrentOrderController(screen, listener()).apiCall();
        AppHost.waitFor(() -> app.peekNextStartedActivity() != null);

        Intent next = app.getNextStartedActivity();
        assertEquals(IntroScreen.class.getName(), next.getComponent().getClassName());
        // Still 1, because the refused call handed no list.
        assertEquals(1, lists.size());
        assertEquals("", preferences.getString("login_token"));
        assertEquals("", preferences.getString("user_id"));
        assertFalse(preferences.getBoolean("is_login", false));
    }

    /**
     * Every call makes a new listener, and all of them add to the same lists.
     */
    private OnResponseListener listener() {
        return new OnResponseListener() {
            @Override
            public void noDataFound() {
            }

            @Override
            public void noMoreData() {
            }

            @Override
            public void noSearchResultFound() {
            }

            @Override
            public void list(List data, int resultType, Intent extraData) {
                lists.add(data);
            }
        };
    }
}
