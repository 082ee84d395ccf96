/*
 * Lets a host tell a fragment that it has been paused or resumed.
 */
package com.melnevo.android.controllers.interfaces;

public interface FragmentLifecycle {

    void onPauseFragment();

    void onResumeFragment();
}
