/*
 * Signs up a fresh contact through the sign-up form, waits a minute of clock time, has the
 * verification code sent again, and finishes on the home screen. The test then checks the stored
 * name, and asks the server directly whether the new e-mail and password can log in.
 */
package com.melnevo.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.ui.activities.LoginSignupScreen;
import com.melnevo.android.ui.activities.VerificationScreen;
import com.melnevo.android.utils.AppSharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Signing up through a verification code, and having the code sent again. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    @Test
    public void signUpWithTheCodeSentAgain() throws Exception {
        // Gives a phone number and e-mail that no earlier run has used, so the server accepts the
        // sign-up.
        String[] contact = Steps.freshContact();
        LoginSignupScreen screen = AppHost.launch(LoginSignupScreen.class, new Intent());
        // Page 1 of the login screen's forms holds the sign-up fields typed below.
        View form = LoginTest.form(screen, 1);
        Steps.type(form, R.id.citFullName, "Sam Sign");
        Steps.type(form, R.id.citCountryCode, "+65");
        Steps.type(form, R.id.citPhoneNo, contact[0]);
        Steps.type(form, R.id.citEmail, contact[1]);
        Steps.type(form, R.id.citPassword, "secret1");
        Steps.type(form, R.id.citConfirmPassword, "secret1");
        form.findViewById(R.id.btnSignup).performClick();

        // Builds the verification screen from the very intent the app sent, so it receives the
        // app's extras.
        Intent asked = Steps.started(VerificationScreen.class);
        VerificationScreen verify = Robolectric.buildActivity(VerificationScreen.class, asked).setup().get();
        EditText code = ((CustomTextInputLayout) verify.findViewById(R.id.til_email)).getEditText();
        String first = code.getText().toString();
        // The code field arrives already filled with a four-character code.
        assertEquals(4, first.length());

        View resend = verify.findViewById(R.id.tv_resendCode);
        // Advances the clock by 60000 ms, after which the resend link is enabled.
        AppHost.idle(60000);
        assertTrue(resend.isEnabled());
        resend.performClick();
        // Clicking resend disables the link again, which shows the new code request was taken.
        AppHost.waitFor(() -> !resend.isEnabled());

        verify.findViewById(R.id.btn_done).performClick();
        Steps.started(HomeScreen.class);
        assertEquals("Sam Sign", new AppSharedPreferences(verify).getString("full_name"));
        // The server accepts the password chosen in the form for the new e-mail.
        assertTrue(Steps.canLogIn(contact[1], "secret1"));
    }
}
