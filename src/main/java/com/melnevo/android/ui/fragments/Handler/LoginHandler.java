package com.melnevo.android.ui.fragments.Handler;

/**
 * Steps of the login form: input limits, validation, the login request and its reply.
 */
public interface LoginHandler {

    void apiCallLogin();

    boolean validation();

    void textinputLimit();

    void setInputTextLimit();

    void apiCallResponse();
}
