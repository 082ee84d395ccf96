package com.melnevo.android.ui;

import android.app.Activity;
import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.melnevo.android.typefacehandler.TypeFaceInstance;

/**
 * Loads the app's fonts once and keeps the activity that was resumed last.
 */
public class MyApplication extends Application {

    public static TypeFaceInstance typeFaceInstance;
    private static Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase's start-up provider does this on a device; hosts that start no providers need it here.
        FirebaseApp.initializeApp(this);
        typeFaceInstance = TypeFaceInstance.getTypefaceInstance(this);
    }

    public static Activity getActivity() {
        return currentActivity;
    }

    public static void activityResumed(Activity activity) {
        currentActivity = activity;
    }

    /**
     * The paused activity stays the current one until another resumes, so callers finishing it
     * (e.g. in onDestroy) still get a context.
     */
    public static void activityPaused() {
    }
}
