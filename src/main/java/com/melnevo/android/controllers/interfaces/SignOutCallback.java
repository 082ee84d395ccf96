package com.melnevo.android.controllers.interfaces;

/**
 * Notifies a listener when a sign-out takes place.
 */
public interface SignOutCallback {

 void OnSignOut();

}
