package com.melnevo.android.ui;

import android.app.Activity;
import android.app.Application;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.firebase.FirebaseApp;
import com.melnevo.android.R;
import com.squareup.picasso.PicassoProvider;
import com.melnevo.android.typefacehandler.TypeFaceInstance;

/**
 * Loads the app's fonts once and keeps the activity that was resumed last.
 */
public class MyApplication extends Application {

    public static TypeFaceInstance typeFaceInstance;
    private static Activity currentActivity;

    static {
        // Glide keeps its request under its own tag id: the adapters tag the views it loads into.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase's start-up provider does this on a device; hosts that start no providers need it here.
        FirebaseApp.initializeApp(this);
        // So does Picasso's, which hands Picasso.get() the context.
        new PicassoProvider().attachInfo(this, null);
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
