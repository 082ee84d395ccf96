/*
 * Each test makes a new account with Steps.newUser, whose [1] is used as the email and [2] as the
 * password, then checks the result against the server with Steps.canLogIn. The first test asks for
 * a reset from the login screen's forgot link, trying an invalid address before a real one; the
 * second signs in through the app's controller, then changes the password from Settings. A screen
 * finishing is taken as the sign that the server accepted the request.
 */
package com.melnevo.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.ui.activities.ChangePasswordScreen;
import com.melnevo.android.ui.activities.ForgotPasswordScreen;
import com.melnevo.android.ui.activities.LoginSignupScreen;
import com.melnevo.android.ui.activities.SettingScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A forgotten password, and changing the password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {


    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    @Test
    public void forgottenPasswordIsResetByEmail() throws Exception {
        String[] user = Steps.newUser();
        LoginSignupScreen login = AppHost.launch(LoginSignupScreen.class, new Intent());
        LoginTest.form(login, 0).findViewById(R.id.tvForgotPassword).performClick();
        // Steps.next gives the forgot-password screen the link started, so its views can be filled
        // in.
        Activity forgot = Steps.next(ForgotPasswordScreen.class);
        View form = forgot.getWindow().getDecorView();

        Steps.type(form, R.id.til_email, "not-an-email");
        form.findViewById(R.id.btn_send).performClick();
        assertEquals(forgot.getString(R.string.please_enter_a_valid_email), Steps.toast());
        // A malformed address is refused with a toast, and the screen stays open for another try.
        assertFalse(forgot.isFinishing());

        Steps.type(form, R.id.til_email, user[1]);
        form.findViewById(R.id.btn_send).performClick();
        AppHost.waitFor(forgot::isFinishing);
        // Once the reset is sent, the old password no longer logs in.
        assertFalse(Steps.canLogIn(user[1], user[2]));
    }

    @Test
    public void passwordIsChangedFromSettings() throws Exception {
        String[] user = Steps.newUser();
        // The sign-in saves the user first, so the Settings screen opens for a logged-in account.
        AppHost.signIn(AppHost.launch(LoginSignupScreen.class, new Intent()), user[1], user[2]);
        SettingScreen settings = AppHost.launch(SettingScreen.class, new Intent());
        settings.findViewById(R.id.tvChangePassword).performClick();
        Activity change = Steps.next(ChangePasswordScreen.class);
        View form = change.getWindow().getDecorView();
        // The first field takes the current password, ctiEmail the new one and cticonfirmPassword
        // its repeat.
        Steps.type(form, R.id.ctiName, user[2]);
        Steps.type(form, R.id.ctiEmail, "secret2");
        Steps.type(form, R.id.cticonfirmPassword, "secret2");
        form.findViewById(R.id.btnSave).performClick();
        AppHost.waitFor(change::isFinishing);
        // The screen closes after a successful save, and the new password then works on the
        // server.
        assertTrue(Steps.canLogIn(user[1], "secret2"));
    }
}
