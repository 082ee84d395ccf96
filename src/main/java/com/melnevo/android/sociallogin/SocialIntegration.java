package com.melnevo.android.sociallogin;

import android.app.Activity;
import android.content.Intent;

import signin.SignInAccount;
import signin.SignInClient;
import signin.SignInException;

/**
 * Facebook and Google sign-in for the login screen. Each login reports the signed-in profile, or
 * the failure, to the given callback on the calling thread.
 */
public class SocialIntegration {

    private SignInClient facebookSignInClient;
    /**
     * Null until the first Google login; the screen only clears sessions once it exists.
     */
    private SignInClient googleSignInClient;

    public SocialIntegration(Activity activity) {
    }

    public void FacebookLogin(FacebookAppCallback callback) {
        if (facebookSignInClient == null) {
            facebookSignInClient = new SignInClient(SignInClient.FACEBOOK);
        }
        try {
            SignInAccount account = facebookSignInClient.signIn();
            callback.resultFacebook(account.getId(), account.getName(), account.getEmail(), account.getPhotoUrl());
        } catch (SignInException e) {
            callback.errorFacebook(e.getMessage());
        }
    }

    public void GoogleLogin(GoogleCallback callback) {
        if (googleSignInClient == null) {
            googleSignInClient = new SignInClient(SignInClient.GOOGLE);
        }
        try {
            SignInAccount account = googleSignInClient.signIn();
            callback.resultGoogle(account.getId(), account.getName(), account.getEmail());
        } catch (SignInException e) {
            callback.errorGoogle(e.getMessage());
        }
    }

    /**
     * The sign-in service in use answers at once, without a sign-in screen of its own, so no
     * result comes back through the activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public SignInClient getGoogleSignInClient() {
        return googleSignInClient;
    }

    /**
     * Signs out of Google and, if it was used, Facebook, so the next login asks again.
     */
    public void clearSessions() {
        googleSignInClient.signOut();
        if (facebookSignInClient != null) {
            facebookSignInClient.signOut();
        }
    }
}
