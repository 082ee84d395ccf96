package com.melnevo.android.sociallogin;

/**
 * Result of a Facebook sign-in: the profile, or why it failed.
 */
public interface FacebookAppCallback {

    void resultFacebook(String id, String name, String email, String imagePath);

    void errorFacebook(String error);
}
