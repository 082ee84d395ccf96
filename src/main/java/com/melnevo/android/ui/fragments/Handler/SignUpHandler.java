package com.melnevo.android.ui.fragments.Handler;

/**
 * Steps of the sign-up form: input limits, the terms/privacy links, validation, the sign-up
 * request and its reply, and the social sign-in buttons.
 */
public interface SignUpHandler {

    void setInputTextLimit();

    void setConditionPrivacyClick();

    boolean validation();

    void OnClickSignup();

    void apiCallSignUp();

    void apiCallSignUpResponse();

    boolean loginValidation();

    void OnClickFB();

    void OnClickGoogle();
}
