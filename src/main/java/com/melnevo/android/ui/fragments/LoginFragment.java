/*
 * Drives the login screen, where one field takes either an email address or a phone number. A text
 * watcher on that field switches between the two modes, and the visibility of the country-code
 * field is the mode flag. The validation method reads that flag to pick which checks apply. A tap
 * on the login button runs the validation first and then the login call, which builds a JSON body
 * and hands it to LoginAndSignupController. The two social icons only send a local broadcast that
 * carries a login type value.
 */
package com.melnevo.android.ui.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.melnevo.android.R;
import com.melnevo.android.controllers.LoginAndSignupController;
import com.melnevo.android.countrycodeinfo.CountryCodeInfoController;
import com.melnevo.android.customviews.CustomBtn;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.ui.BaseFragment;
import com.melnevo.android.ui.activities.ForgotPasswordScreen;
import com.melnevo.android.ui.fragments.Handler.LoginHandler;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;
import com.melnevo.android.utils.SharedPreferencesKey;
import com.melnevo.android.utils.Validate;

import org.json.JSONException;

public class LoginFragment extends BaseFragment implements LoginHandler, View.OnClickListener {

    private View rootView;
    private CustomTextInputLayout citCountryCode, citPhoneNo, citPassword;
    private CustomBtn tvForgotPassword;
    private CustomGradientBtn btnLogin;
    private Bundle bundle;
    /**
     * Held here but passed on to the controller only when the bundle carries the SCREEN_NAME key.
     */
    private String screenName;
    private CustomImageView ivFB, ivGoogle;

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public void iniControl() {

        CountryCodeInfoController codeInfoController = new CountryCodeInfoController(getActivity());

    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_login;
    }

    @Override
    public void initlayouts(View view) {
        rootView = view.findViewById(R.id.root_view);
        citCountryCode = (CustomTextInputLayout) view.findViewById(R.id.citCountryCode);
        citPhoneNo = (CustomTextInputLayout) view.findViewById(R.id.citPhoneNo);
        citPassword = (CustomTextInputLayout) view.findViewById(R.id.citPassword);
        tvForgotPassword = (CustomBtn) view.findViewById(R.id.tvForgotPassword);
        btnLogin = (CustomGradientBtn) view.findViewById(R.id.btnLogin);
        ivFB = (CustomImageView) view.findViewById(R.id.ivFB);
        ivGoogle = (CustomImageView) view.findViewById(R.id.ivGoogle);

        // The country-code field is filled and then hidden at once, so the screen opens in email
        // mode until digits are typed.
        citCountryCode.setCountryCode();
        citCountryCode.setVisibility(View.GONE);

        // The first cap is 11 characters, the same limit the watcher sets for phone mode.
        textinputLimit();
    }

    @Override
    public void setListener() {
        tvForgotPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        ivFB.setOnClickListener(this);
        ivGoogle.setOnClickListener(this);
        citPhoneNo.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-picks the mode from the whole text. For example, "98765" is all
                // digits, so the cap is 11 and the country code is shown. "98a" sets a 255 cap and
                // hides the country code. An empty field only resets the hint and hides the
                // country code, so the last length cap stays in force.
                if (s.length() > 0) {
                    if (Validate.isDigit(s.toString())) {
                        // setFilters replaces the whole filter array, so a phone number of up to
                        // 11 characters is the only limit kept in this mode.
                        citPhoneNo.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        citCountryCode.setVisibility(View.VISIBLE);
                        citPhoneNo.setHint(getString(R.string.phone_number));
                    } else {
                        citPhoneNo.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});
                        citCountryCode.setVisibility(View.GONE);
                        citPhoneNo.setHint(getString(R.string.email));
                    }
                } else {
                    citPhoneNo.setHint(getString(R.string.email_phone_number));
                    citCountryCode.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void apiCallLogin() {
        try {
            LoginAndSignupController loginController = new LoginAndSignupController(getActivity());
            // Without the key, the controller keeps whatever screen name it has by default, even
            // if setScreenName was called here.
            if (bundle != null && bundle.containsKey(IntentKeys.SCREEN_NAME)) {
                loginController.setScreenName(screenName);
            }
            // A JSONException from the controller is only printed and logged, so no message
            // reaches the user and the screen stays as it is.
            loginController.apiCallLogin(getLoginUserData());
        } catch (JSONException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(getActivity(), e.getMessage());
        }
    }

    //build the login request body and remember the entered password
    private JsonObject getLoginUserData() {

        JsonObject jobReqSignup = new JsonObject();
        // The plus sign is removed, so "+44" is sent as "44". The field is read even in email
        // mode, when it is hidden but still holds the preset code.
        jobReqSignup.addProperty("country_code", citCountryCode.getEditText().getText().toString().trim().replace("+", ""));
        jobReqSignup.addProperty("email_phone", citPhoneNo.getEditText().getText().toString());
        jobReqSignup.addProperty("password", citPassword.getEditText().getText().toString());
        jobReqSignup.addProperty("login_with", "1");
        SharedPreferences.Editor editor = new SharedPreferencesKey(getActivity()).getprefsPrivate().edit();
        // The typed password is written to private preferences before the request is sent. apply()
        // writes it asynchronously.
        editor.putString("password", jobReqSignup.get("password").getAsString()).apply();
        return jobReqSignup;
    }

    @Override
    public boolean validation() {
        // The checks run top to bottom, and the first failure shows a red toast and returns false.
        // Country-code visibility decides whether the email checks or the phone checks apply.
        if (!IsNetworkAvailable.isNetworkAvailable(getActivity())) {
            CustomToastMessage.animRedTextMethod(getActivity(), getString(R.string.error_msg_no_internet));
            return false;
        } else if (citCountryCode.getVisibility() == View.GONE && citPhoneNo.getEditText().getText().toString().trim().length() <= 0) {
            CustomToastMessage.animRedTextMethod(getActivity(), getString(R.string.error_msg_empty_email));
            return false;
        } else if (citCountryCode.getVisibility() == View.VISIBLE && citCountryCode.getEditText().getText().toString().trim().replace("+", "").length() <= 0) {
            CustomToastMessage.animRedTextMethod(getActivity(), getString(R.string.please_enter_your_country_code));
            return false;
        } else if (citCountryCode.getVisibility() == View.VISIBLE && citPhoneNo.getEditText().getText().toString().trim().isEmpty()) {
            CustomToastMessage.animRedTextMethod(getActivity(), getString(R.string.error_msg_empty_phone));
            return false;
        } else if (citCountryCode.getVisibility() == View.GONE && Validate.isInvalidEmail(citPhoneNo.getEditText().getText())) {
            CustomToastMessage.animRedTextMethod(getActivity(), getString(R.string.please_enter_a_valid_email));
            return false;
        } else if (citCountryCode.getVisibility() == View.VISIBLE && Validate.isPhoneNumberTooShort(citPhoneNo.getEditText().getText().toString())) {
            // The "####" placeholder in the string resource is replaced with 4 before the toast is
            // shown.
            CustomToastMessage.animRedTextMethod(getActivity(), getString(R.string.phone_number_must_be_at_least_characters_long).replace("####", String.valueOf(4)));
            return false;
        } else if (citPassword.getEditText().getText().toString().trim().isEmpty()) {
            CustomToastMessage.animRedTextMethod(getActivity(), getString(R.string.please_enter_your_password));
            return false;
        } else
            return true;

    }

    @Override
    public void textinputLimit() {
        citPhoneNo.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    @Override
    public void setInputTextLimit() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvForgotPassword:
                startActivity(new Intent(getActivity(), ForgotPasswordScreen.class));
                break;

            case R.id.btnLogin:
                // The network request is made only after every validation check passes.
                if (validation()) {
                    apiCallLogin();
                }
                break;

            case R.id.ivFB:
                // No sign-in happens in this fragment. Both icons broadcast the "lbn_social_login"
                // action, and only the type extra differs: "2" here and "5" for Google.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("lbn_social_login").putExtra(IntentKeys.SOCIAL_LOGIN_TYPES, "2"));
                break;
            case R.id.ivGoogle:
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("lbn_social_login").putExtra(IntentKeys.SOCIAL_LOGIN_TYPES, "5"));
                break;
        }
    }


    @Override
    public void apiCallResponse() {

    }
}
