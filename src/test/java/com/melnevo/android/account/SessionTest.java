/*
 * Tests signing out and a session the server has already ended. Each session test signs up a fresh
 * customer through the server, adds one address with that customer's token, signs in through the
 * login screen, and then checks what the app clears and keeps. The last test calls RestClient
 * directly with a hand-made callback and reads the failures it receives for an unknown token and
 * for no network. AppHost.reset runs after every test.
 */
package com.melnevo.android.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.UserAddressController;
import com.melnevo.android.ui.activities.ChangePasswordScreen;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.ui.activities.IntroScreen;
import com.melnevo.android.ui.activities.LoginSignupScreen;
import com.melnevo.android.ui.activities.SettingScreen;
import com.melnevo.android.utils.AppSharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.disposables.CompositeDisposable;

/** Signing out, and a session the server no longer knows. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {


    /**
     * Runs after every test, so the next test starts from what AppHost.reset leaves behind.
     */
    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    /** A new customer with one address, logged in on the app: the app's preferences. */
    private static AppSharedPreferences signedIn(String[] user) throws Exception {
        String token = AppHost.token(user[1], user[2]);
        Steps.post("useraddress/add", AppHost.json("login_token", token, "address_label", "Work", "street", "1 Raffles Place"));
        Activity login = AppHost.launch(LoginSignupScreen.class, new Intent());
        AppHost.signIn(login, user[1], user[2]);
        return new AppSharedPreferences(login);
    }

    @Test
    public void signOutClearsLocalDataButTheSyncDate() throws Exception {
        AppSharedPreferences prefs = signedIn(Steps.newUser());
        String token = prefs.getString("login_token");
        HomeScreen home = AppHost.launch(HomeScreen.class, new Intent());
        // HomeFragment syncs the categories once more when the outlets answer first, and each sync
        // stores its own date: it is read once no call is in flight nor answered, twice in a row.
        int[] quiet = {0};
        // Worked trace of the quiet counter: if the polls see busy, quiet, quiet, the counter goes
        // 0, 1, 2 and the wait ends. A busy poll between the two quiet ones would send it back to
        // 0, so the date is not read between two syncs.
        AppHost.waitFor(() -> !prefs.getString("filter_sync_date").isEmpty()
                && new UserAddressController(home).getUserAddress().size() == 1
                && (quiet[0] = RestClient.dispatcher.runningCallsCount() == 0
                        && shadowOf(Looper.getMainLooper()).isIdle() ? quiet[0] + 1 : 0) == 2);
        // The settled sync date. Sign-out must leave exactly this value behind.
        String synced = prefs.getString("filter_sync_date");

        ((ViewPager) home.findViewById(R.id.viewpager_)).setCurrentItem(4, false);
        // Lets the main looper run the work posted by the switch to page 4 before the sign-out
        // view is clicked.
        AppHost.idle(0);
        home.findViewById(R.id.tvSignout).performClick();
        // Confirms the sign-out prompt with its right-hand button.
        ShadowDialog.getLatestDialog().findViewById(R.id.ctvAlertRight).performClick();
        // An empty user_id marks the sign-out as finished, so the assertions below read its end
        // state.
        AppHost.waitFor(() -> prefs.getString("user_id").isEmpty());

        assertEquals(synced, prefs.getString("filter_sync_date"));
        assertEquals(0, new UserAddressController(home).getUserAddress().size());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ctvLogIn).getVisibility());
        // The token from before sign-out is now refused by the server, so signing out also ended
        // the session there.
        JsonObject refused = Steps.post("setting/changepassword", AppHost.json("login_token", token, "old_password", "secret1", "new_password", "secret2"));
        assertEquals("Invalid Token.", refused.get("message").getAsString());
    }

    @Test
    public void expiredSessionClearsLocalDataAndOpensTheIntro() throws Exception {
        String[] user = Steps.newUser();
        AppSharedPreferences prefs = signedIn(user);
        // Ends the session on the server alone, so the app still holds its token and local data.
        Steps.post("user/logout", AppHost.json("user_id", prefs.getString("user_id")));

        SettingScreen settings = AppHost.launch(SettingScreen.class, new Intent());
        // Local data is still present, because the app has not yet heard that the session ended.
        assertEquals(1, new UserAddressController(settings).getUserAddress().size());
        settings.findViewById(R.id.tvChangePassword).performClick();
        View form = Steps.next(ChangePasswordScreen.class).getWindow().getDecorView();
        // Enters the current password and then the new one twice, into the form's three fields as
        // their ids stand.
        Steps.type(form, R.id.ctiName, user[2]);
        Steps.type(form, R.id.ctiEmail, "secret2");
        Steps.type(form, R.id.cticonfirmPassword, "secret2");
        form.findViewById(R.id.btnSave).performClick();
        // The server's refusal of the ended session must send the app to the intro screen.
        // Steps.started waits for that request.
        Steps.started(IntroScreen.class);
        assertEquals("", prefs.getString("user_id"));
        assertEquals(0, new UserAddressController(settings).getUserAddress().size());
    }

    @Test
    public void aWaitingCallerHearsOfAnExpiredSessionAndOfNoNetwork() throws Exception {
        // The screen only serves as the context for the calls below.
        Activity screen = AppHost.launch(LoginSignupScreen.class, new Intent());
        // A one-slot array, so the anonymous callback can hand its result back to the test.
        Result[] failed = new Result[1];
        APIResponse waiting = new APIResponse() {
            @Override
            public void onSuccess(Result result) {
            }

            @Override
            public void onFail(Result result) {
                failed[0] = result;
            }
        };
        // The server does not know the token "expired", so the call must end in onFail.
        new RestClient().apiCall(screen, waiting, RestClient.getClient().changepassword(AppHost.json("login_token", "expired")), false);
        AppHost.waitFor(() -> failed[0] != null);
        assertEquals("Invalid Token.", failed[0].getMessage());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        failed[0] = null;
        new RestClient().apiCall(screen, waiting, RestClient.getClient().userLogin(new JsonObject()), false);
        // Checked at once, without waiting, so the no-network failure reaches onFail during
        // apiCall itself.
        assertEquals(screen.getString(R.string.error_msg_no_internet), failed[0].getMessage());
        failed[0] = null;
        // The Rx path must report the same no-network message through the same callback.
        new RestClient().rxApiCall(screen, new CompositeDisposable(), waiting, RestClient.getClient().outletListRx(new JsonObject()), false, false);
        assertEquals(screen.getString(R.string.error_msg_no_internet), failed[0].getMessage());
    }
}
