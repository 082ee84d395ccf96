/*
 * Shows a launch screen for two seconds, then routes by stored session state. With no user_id it
 * opens the intro until the intro is marked done, and after that it opens login and signup; with a
 * user_id it opens HomeScreen. On Android O and later it first creates a notification channel, and
 * on layout it records the screen size in AppConstants. Each route calls finishAffinity so back
 * from the next screen does not land here, and pressing back during the delay cancels the pending
 * route.
 */
package com.melnevo.android.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.melnevo.android.R;
import com.melnevo.android.firebasecloudmessaging.NotificationHelper;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.AppConstants;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.Methods;
import com.melnevo.android.utils.Utils;

public class SplashScreen extends BaseActivity {

    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private Runnable runnable;
    /* Firebase Notification */
    private NotificationHelper mNotificationHelper;
    private Handler handler;

    @Override
    public int setLayout() {
        return R.layout.splash_screen;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_scale);
    }

    @Override
    public void iniControl() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The null check keeps this instance from creating the channel a second time.
            if (mNotificationHelper == null) {
                /* FCM Notification Channel */
                mNotificationHelper = new NotificationHelper(this);
                mNotificationHelper.createNotificationChannel(getResources().getString(R.string.notif_channel_1_id),
                        getResources().getString(R.string.notif_channel_1_name),
                        getResources().getString(R.string.notif_channel_1_descr), 5);
            }
        }
    }

    @Override
    public void error(String message) {

    }

    @Override
    public void initlayouts() {
        getScreenHeight();
        getScreenWidth();
    }

    /**
     * Both getters refill the shared displayMetrics and store their value in AppConstants as well
     * as returning it.
     */
    public int getScreenHeight() {
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        AppConstants.screenHeight = displayMetrics.heightPixels;
        return displayMetrics.heightPixels;
    }

    public int getScreenWidth() {
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        AppConstants.screenWidth = displayMetrics.widthPixels;
        return displayMetrics.widthPixels;
    }

    @Override
    public void setCustomTitleBar() {

    }

    @Override
    public void setListener() {
        Methods.isMarshmallow();
        runnable = () -> {
            // An empty stored user_id, including a missing one that defaults to "", counts as
            // logged out.
            if (getPreferences().getString("user_id", "").equalsIgnoreCase("")) {
                if (!Utils.isIntroDone(getPreferences())) {
                    startActivity(new Intent(SplashScreen.this, IntroScreen.class));
                    finishAffinity();
                } else {
                    startActivity(getLoginSignUpIntent());
                    finishAffinity();
                }
            } else {
                startActivity(getHomeIntent());
                finishAffinity();
            }
        };
        handler = new Handler();
        // The no-argument Handler posts to this thread's looper, so the route runs on the main
        // thread after 2000 ms.
        handler.postDelayed(runnable, 2000);
    }


    private Intent getHomeIntent() {
        Intent intent = new Intent(SplashScreen.this, HomeScreen.class);
        intent.putExtra(IntentKeys.SCREEN_NAME, getClass().getSimpleName());
        return intent;
    }

    private Intent getLoginSignUpIntent() {
        Intent intent = new Intent(SplashScreen.this, LoginSignupScreen.class);
        intent.putExtra(IntentKeys.SCREEN_NAME, getClass().getSimpleName());
        return intent;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies the slide transition whenever this screen pauses, which includes leaving it for
        // the routed screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removing the pending runnable stops the delayed route from opening another screen after
        // the user has backed out.
        handler.removeCallbacks(runnable);
    }
}
