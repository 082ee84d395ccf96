package com.melnevo.android.sociallogin;

/**
 * Result of a Google sign-in: the profile, or why it failed.
 */
public interface GoogleCallback {

    void resultGoogle(String id, String name, String email);

    void errorGoogle(String error);
}
