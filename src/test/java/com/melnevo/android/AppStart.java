package com.melnevo.android;

import android.app.Activity;
import android.content.Intent;

import com.melnevo.android.ui.activities.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on its host: launches SplashScreen against the backend stand-in and prints each
 * screen the app moves to. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity screen = AppHost.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        for (int moves = 0; screen != null && moves < 10; moves++) {
            System.out.println("screen: " + screen.getClass().getSimpleName());
            AppHost.idle(2000);
            screen = AppHost.follow();
        }
    }
}
