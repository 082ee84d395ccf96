/*
 * Drives the splash screen three times, with the app's stored state growing between runs: first to
 * the intro, then to login, and after a sign-in to home. A separate test checks that skipping
 * login goes on as a guest and stores no user id.
 */
package com.melnevo.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.ui.activities.IntroScreen;
import com.melnevo.android.ui.activities.LoginSignupScreen;
import com.melnevo.android.ui.activities.SplashScreen;
import com.melnevo.android.utils.AppSharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start's routes, and going on as a guest. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    /**
     * Launches the splash screen as the launcher would, then advances the clock 2000 ms so its
     * delayed routing runs.
     */
    private static void splash() {
        AppHost.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        AppHost.idle(2000);
    }

    @Test
    public void splashRoutesToIntroThenLoginThenHome() throws Exception {
        // On a fresh start the splash leads to the intro, and skipping the intro leads to login.
        splash();
        Activity intro = Steps.next(IntroScreen.class);
        intro.findViewById(R.id.tvSkip).performClick();
        Steps.next(LoginSignupScreen.class);

        // Once the intro has been passed, the next start goes straight to login.
        splash();
        Activity login = Steps.next(LoginSignupScreen.class);

        // With a signed-in user, the start goes to home.
        AppHost.signIn(login, "alice@example.com", "alice123");
        splash();
        assertEquals(HomeScreen.class.getName(), Steps.started(HomeScreen.class).getComponent().getClassName());
    }

    @Test
    public void skipGoesOnAsAGuest() throws Exception {
        Activity login = AppHost.launch(LoginSignupScreen.class, new Intent());
        // Skips login: home opens, the login screen finishes, and no user id is stored.
        login.findViewById(R.id.tvRight).performClick();
        Steps.next(HomeScreen.class);
        assertTrue(login.isFinishing());
        assertEquals("", new AppSharedPreferences(login).getString("user_id"));
    }
}
