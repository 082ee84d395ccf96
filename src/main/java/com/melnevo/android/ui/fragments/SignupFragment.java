/*
 * Runs a signup form: it binds the input fields, limits their lengths and builds a tappable terms
 * and privacy sentence. When Sign up is tapped, the fields are checked in a fixed order and, if
 * all pass, an SMS code request goes to SmsCreateController. The controller answers through
 * code(), which opens the verification screen with the SMS result and every entered field read at
 * that moment. The Facebook and Google icons only send a local broadcast carrying a type value,
 * leaving the social login to whatever receives it.
 */
package com.melnevo.android.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melnevo.android.R;
import com.melnevo.android.controllers.SmsCreateController;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.ui.BaseFragment;
import com.melnevo.android.ui.activities.PrivacyTnCActivity;
import com.melnevo.android.ui.activities.VerificationScreen;
import com.melnevo.android.ui.fragments.Handler.SignUpHandler;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.Deprecation;
import com.melnevo.android.utils.GetUserLocation;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;
import com.melnevo.android.utils.Validate;

import org.json.JSONException;

/**
 * Acts as its own click listener and as the setCodeListener passed to SmsCreateController, so the
 * SMS request and its answer both return to this instance.
 */
public class SignupFragment extends BaseFragment implements SignUpHandler, View.OnClickListener, SmsCreateController.setCodeListener {

    private CustomTextInputLayout citFullName;
    private CustomTextInputLayout citPhoneNo;
    private CustomTextInputLayout citCountryCode;
    private CustomTextInputLayout citEmail;
    private CustomTextInputLayout citPassword;
    private CustomTextInputLayout citConfirmPassword;
    private AppCompatTextView tvTermAndCondtiton;
    private Button btnSignup;
    private CustomImageView ivFB;
    private CustomImageView ivGoogle;
    /**
     * Created in iniControl and used in onClick, so it must exist before the first Sign up tap can
     * reach apiCallSmsCreate.
     */
    private SmsCreateController smsCreateController;

    private String screenName;
    private Bundle bundle;

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }


    @Override
    public int setLayout() {
        return R.layout.fragment_signup;
    }

    @Override
    public void iniControl() {
        smsCreateController = new SmsCreateController(getActivity());
        /*================Get User Location==========*/
        new GetUserLocation();

    }

    @Override
    public void initlayouts(View view) {
        citFullName = view.findViewById(R.id.citFullName);
        citCountryCode = view.findViewById(R.id.citCountryCode);
        citPhoneNo = view.findViewById(R.id.citPhoneNo);
        citEmail = view.findViewById(R.id.citEmail);
        citPassword = view.findViewById(R.id.citPassword);
        citConfirmPassword = view.findViewById(R.id.citConfirmPassword);
        tvTermAndCondtiton = view.findViewById(R.id.tvTermAndCondtiton);
        citCountryCode.setCountryCode();
        btnSignup = view.findViewById(R.id.btnSignup);
        ivFB = view.findViewById(R.id.ivFB);
        ivGoogle = view.findViewById(R.id.ivGoogle);
        // Both helpers read layouts found above, so they must run after every findViewById call in
        // this method.
        setInputTextLimit();
        setConditionPrivacyClick();
    }

    @Override
    public void setListener() {
        btnSignup.setOnClickListener(this);
        ivFB.setOnClickListener(this);
        ivGoogle.setOnClickListener(this);
    }

    @Override
    public void setInputTextLimit() {
        // Each setFilters call replaces any existing filters with one length filter, so typed or
        // pasted text past 255 or 11 characters is cut off; country code and the password fields
        // get no limit here.
        citFullName.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});
        citPhoneNo.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        citEmail.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});
    }

    @Override
    public void setConditionPrivacyClick() {
        // The sentence joins four resource strings with single spaces and ends with three spaces;
        // the spans below locate their targets inside this exact text, so changing the join
        // changes where they land.
        final String tnc = getResources().getString(R.string.terms_statements) + " " + getResources().getString(R.string.terms_and_conditions) + " " + getResources().getString(R.string.and) + " " + getResources().getString(R.string.privacy_policy) + "   ";

        SpannableString ss1 = new SpannableString(tnc);

        ClickableSpan myClickableSpanTerms = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent termAndCon = new Intent(getActivity(), PrivacyTnCActivity.class);
                termAndCon.putExtra(IntentKeys.TITLE, getString(R.string.terms_and_conditions).toUpperCase());
                // Both spans launch the same activity, and this api_key value together with the
                // uppercased title is what tells the two launches apart.
                termAndCon.putExtra("api_key", "terms_and_condition");
                startActivity(termAndCon);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the theme colour without an underline, and the privacy span
                // repeats this.
                ds.setColor(Deprecation.getColor(getActivity(), R.color.ThemeColor));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan myClickableSpanPrivacy = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent privacyPolicy = new Intent(getActivity(), PrivacyTnCActivity.class);
                privacyPolicy.putExtra(IntentKeys.TITLE, getString(R.string.privacy_policy).toUpperCase());
                privacyPolicy.putExtra("api_key", "privacy_policy");
                startActivity(privacyPolicy);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Deprecation.getColor(getActivity(), R.color.ThemeColor));
                ds.setUnderlineText(false);
            }
        };

        // The span covers the first occurrence of the terms text. If the lead-in string already
        // contains those words, the span lands there instead. For example, a 24-character lead-in
        // puts the terms text at index 25 after the joining space.
        ss1.setSpan(myClickableSpanTerms, ss1.toString().indexOf(getResources().getString(R.string.terms_and_conditions)), ss1.toString().indexOf(getResources().getString(R.string.terms_and_conditions)) + getResources().getString(R.string.terms_and_conditions).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(myClickableSpanPrivacy, ss1.toString().indexOf(getResources().getString(R.string.privacy_policy)), ss1.toString().indexOf(getResources().getString(R.string.privacy_policy)) + getResources().getString(R.string.privacy_policy).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTermAndCondtiton.setText(ss1);
        // ClickableSpan only receives taps with LinkMovementMethod set, and the transparent
        // highlight stops a coloured box from showing while a link is pressed.
        tvTermAndCondtiton.setMovementMethod(LinkMovementMethod.getInstance());
        tvTermAndCondtiton.setHighlightColor(Deprecation.getColor(getActivity(), R.color.transparent));
    }

    @Override
    public boolean validation() {
        if (!IsNetworkAvailable.isNetworkAvailable(getActivity())) {
            CustomToastMessage.animRedTextMethod(getActivity(), getString(R.string.error_msg_no_internet));
            return false;
        } else if (citFullName.getEditText().getText().toString().trim().length() <= 0) {
            CustomToastMessage.animRedTextMethod(getActivity(), getString(R.string.please_enter_your_full_name));
            return false;
        } else if (citCountryCode.getEditText().getText().toString().trim().replace("+", "").length() <= 0) {
            CustomToastMessage.animRedTextMethod(getActivity(), getString(R.string.please_enter_your_country_code));
            return false;
        } else if (citPhoneNo.getEditText().getText().toString().trim().isEmpty()) {
            CustomToastMessage.animRedTextMethod(getActivity(), getString(R.string.please_enter_your_phone_number));
            return false;
        } else if (Validate.isPhoneNumberTooShort(citPhoneNo.getEditText().getText().toString())) {
            // The #### placeholder in the message becomes 4, while the length rule itself is
            // applied inside Validate.
            CustomToastMessage.animRedTextMethod(getActivity(), getString(R.string.phone_number_must_be_at_least_characters_long).replace("####", String.valueOf(4)));
            return false;
        } else if (Validate.isInvalidEmail(citEmail.getEditText().getText())) {
            CustomToastMessage.animRedTextMethod(getActivity(), getString(R.string.please_enter_a_valid_email));
            return false;
        } else if (citPassword.getEditText().getText().toString().trim().isEmpty()) {
            CustomToastMessage.animRedTextMethod(getActivity(), getString(R.string.please_enter_your_password));
            return false;
        } else if (citPassword.getEditText().getText().toString().length() < 6) {
            CustomToastMessage.animRedTextMethod(getActivity(), getString(R.string.password_must_be_at_least_characters_long).replace("####", String.valueOf(6)));
            return false;
        } else if (citConfirmPassword.getEditText().getText().toString().trim().isEmpty()) {
            CustomToastMessage.animRedTextMethod(getActivity(), getString(R.string.please_confirm_your_password));
            return false;
        } else if (!citConfirmPassword.getEditText().getText().toString().trim().equals(citPassword.getEditText().getText().toString().trim())) {
            CustomToastMessage.animRedTextMethod(getActivity(), getString(R.string.confirmed_password_must_match_password));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void OnClickSignup() {

    }

    @Override
    public void apiCallSignUp() {

    }

    @Override
    public void apiCallSignUpResponse() {
    }

    @Override
    public boolean loginValidation() {
        return true;
    }

    @Override
    public void OnClickFB() {
    }

    @Override
    public void OnClickGoogle() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSignup:
                if (validation()) {
                    try {
                        // Sends the phone number and email untouched and the country code still
                        // holding any "+". The last argument makes code() the callback. A
                        // JSONException is printed and logged, and the user gets no toast.
                        smsCreateController.apiCallSmsCreate(citPhoneNo.getEditText().getText().toString(), citCountryCode.getEditText().getText().toString(), citEmail.getEditText().getText().toString(), "1", this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogShowHide.LogShowHideMethod(getActivity(), e.getMessage());
                    }
                }
                break;

            case R.id.ivFB:
                // A LocalBroadcastManager broadcast only reaches receivers registered with it in
                // the same process; this action string must match theirs, and the extra value
                // differs between the two icons.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("lbn_social_login").putExtra(IntentKeys.SOCIAL_LOGIN_TYPES, "2"));
                break;

            case R.id.ivGoogle:
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("lbn_social_login").putExtra(IntentKeys.SOCIAL_LOGIN_TYPES, "5"));
                break;
        }
    }

    @Override
    public void code(String smsSent, String verificationCode) {
        Intent verificationActivity = new Intent(getActivity(), VerificationScreen.class);
        verificationActivity.putExtra(IntentKeys.SMS_SENT, smsSent);
        verificationActivity.putExtra(IntentKeys.VERIFICATION_CODE, verificationCode);
        verificationActivity.putExtra(IntentKeys.USED_FOR, "1");
        verificationActivity.putExtra("full_name", citFullName.getEditText().getText().toString());
        verificationActivity.putExtra("phone_number", citPhoneNo.getEditText().getText().toString());
        verificationActivity.putExtra("country_code", citCountryCode.getEditText().getText().toString().trim().replace("+", ""));
        verificationActivity.putExtra("password", citPassword.getEditText().getText().toString());
        verificationActivity.putExtra("email", citEmail.getEditText().getText().toString());
        verificationActivity.putExtra(IntentKeys.SCREEN_NAME, getClass().getSimpleName());
        startActivity(verificationActivity);
    }


}
