/*
 * Base for portrait-only activities that fixes the order in which subclasses build their screen.
 * onCreate locks the orientation, plays the open transition, stores the Firebase token in
 * AppConstants.DEVICE_ID and sets the layout id returned by setLayout. It then binds ButterKnife
 * and calls iniControl, initlayouts, setCustomTitleBar and setListener in that order. Pause and
 * resume are reported to MyApplication, and onDestroy releases the ButterKnife binding. Helpers
 * cover the transitions, colored toast messages, hiding the keyboard and reading the app's private
 * preferences.
 */
package com.melnevo.android.ui;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.iid.FirebaseInstanceId;
import com.melnevo.android.R;
import com.melnevo.android.utils.AppConstants;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.CustomToastMessage;

public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder mBinder;
    public SharedPreferences preferences;
    public AppSharedPreferences sharedPreferencesKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.d(" :je:_ ", "BA: onCreate: + " + this.getClass().getSimpleName());
        overridePendingTransition(R.anim.activity_open_translate, R.anim.slide_out_left);
        // The token is read again each time any activity is created, so DEVICE_ID always holds the
        // value from the latest creation.
        AppConstants.DEVICE_ID = FirebaseInstanceId.getInstance().getToken();

        setContentView(setLayout());

        // Binding must follow setContentView so ButterKnife can find the views, and the hooks
        // below run after it so they can use the bound fields.
        mBinder = ButterKnife.bind(this);
        iniControl();
        initlayouts();
        setCustomTitleBar();
        setListener();
    }

    @Override
    protected void onDestroy() {
        // mBinder is only assigned late in onCreate, so it can still be null if creation stopped
        // before that point.
        if (mBinder != null) {
            mBinder.unbind();
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.d(" :je:_ ", "BA: onPause: + " + this.getClass().getSimpleName());
        // The close transition is set on every pause, so leaving this activity always slides
        // right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        MyApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing this lets MyApplication know which activity is now in front.
        MyApplication.activityResumed(this);
    }


    /************************
     * SET ANIMATION
     *************************************************/
    public void openAnimation() {
        overridePendingTransition(R.anim.activity_open_translate, R.anim.slide_out_left);
    }

    public void closeAnimation() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    public void exitAppAnimation() {
        overridePendingTransition(R.anim.activity_open_scale, R.anim.app_exit_translate);
    }

    public void animRedTextMethod(String message) {
        CustomToastMessage.animRedTextMethod(this, message);
    }

    public void animGreenTextMethod(String message) {
        CustomToastMessage.animGreenTextMethod(this, message);
    }

    /************************
     * UTIL
     *************************************************/

    public void hideSoftInput() {
        // With no focused view, or one that is not attached to a window, there is no token to hide
        // the keyboard for, so the method returns quietly.
        if (getCurrentFocus() == null || getCurrentFocus().getWindowToken() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * Returns the app's private SharedPreferences
     */
    public SharedPreferences getPreferences() {
        // Each call creates a new AppSharedPreferences and overwrites both public fields with it
        // and its result.
        sharedPreferencesKey = new AppSharedPreferences(this);
        preferences = sharedPreferencesKey.getprefsPrivate();
        return preferences;
    }

    /**
     * Abstract Method
     */
    public abstract void iniControl();

    public abstract void initlayouts();

    public abstract void setCustomTitleBar();

    public abstract int setLayout();

    public abstract void setListener();

    public abstract void error(String s);
}
