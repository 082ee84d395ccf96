package com.melnevo.android.photogestures;

import com.alexvasilkov.gestures.views.GestureImageView;

/**
 * Lets a screen adjust the gesture settings of each full-screen image a pager creates or binds.
 */
public interface SettingsSetupListener {
    void onSetupGestureView(GestureImageView view);
}
