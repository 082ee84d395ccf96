/*
 * Collects an SMS verification code for a phone number and submits it with the sign-up or profile
 * data passed in the intent. iniControl reads the caller's screen name. Only for the signup
 * fragment or the profile screen does it copy the intent data into fields and create
 * SmsCreateController. initlayouts then shows the target number, prefills the code when sms_sent
 * is "0", and starts a one-minute resend countdown. Resend asks for a new SMS, and the reply
 * arrives in code(), which restarts the countdown and applies the prefill rule again. Done sends
 * the entries of bundle plus the typed code to apiCalluserCreate.
 */
package com.melnevo.android.ui.activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.melnevo.android.R;
import com.melnevo.android.controllers.LoginAndSignupController;
import com.melnevo.android.controllers.SmsCreateController;
import com.melnevo.android.customviews.CustomBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.ui.fragments.SignupFragment;
import com.melnevo.android.utils.AppConstants;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.Deprecation;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.LogShowHide;

import org.json.JSONException;

public class VerificationScreen extends BaseActivity implements View.OnClickListener, SmsCreateController.setCodeListener {
    private CustomImageView ivLeft;
    private CustomTextInputLayout tilVerificationCode;
    private CustomBtn tvResendCode;
    private AppCompatButton btnDone;
    /**
     * Set from the intent and replaced in code(). The empty defaults apply when the caller is
     * neither supported screen.
     */
    private String verification_code = "", sms_sent = "";
    /**
     * The intent extras, captured before the three bookkeeping keys are removed. getUserSignData
     * turns each entry into a JSON property.
     */
    Bundle bundle;
    private String country_code = "", phone_number = "", email_id = "";
    private SmsCreateController smsCreateController;
    private LoginAndSignupController loginController;
    /**
     * Chooses the flow: the profile screen requests phoneNumberChange SMSes, and any other caller
     * requests register.
     */
    private String screen_name="";
    private CountDownTimer resendTimer;

    @Override
    public int setLayout() {
        return R.layout.verification_screen;
    }

    @Override
    public void iniControl() {
        // The intent must carry SCREEN_NAME, because the value is used directly in
        // equalsIgnoreCase.
        screen_name=getIntent().getStringExtra(IntentKeys.SCREEN_NAME);
        // For any other caller, smsCreateController stays null and the phone fields keep their ""
        // defaults.
        if(screen_name.equalsIgnoreCase(SignupFragment.class.getSimpleName())||screen_name.equalsIgnoreCase(UserProfileScreen.class.getSimpleName())){
            getRegisterProcessData();
            smsCreateController = new SmsCreateController(this);
        }

    }

    private void getRegisterProcessData() {
        bundle = getIntent().getExtras();
        verification_code = getIntent().getStringExtra(IntentKeys.VERIFICATION_CODE);
        sms_sent = getIntent().getStringExtra(IntentKeys.SMS_SENT);
        getIntent().removeExtra(IntentKeys.SMS_SENT);
        getIntent().removeExtra(IntentKeys.SCREEN_NAME);
        getIntent().removeExtra(IntentKeys.VERIFICATION_CODE);
        country_code = getIntent().getStringExtra("country_code");
        phone_number = getIntent().getStringExtra("phone_number");
        email_id = getIntent().getStringExtra("email");
    }

    @Override
    public void initlayouts() {
        TextView tvNotification = (TextView) findViewById(R.id.tv_notification);

        tilVerificationCode = (CustomTextInputLayout) findViewById(R.id.til_email);

        TextView tvCodeNotSend = (TextView) findViewById(R.id.tv_note);
        tvResendCode = (CustomBtn) findViewById(R.id.tv_resendCode);
        btnDone = (AppCompatButton) findViewById(R.id.btn_done);

        // Replaces "##" in the message with a bold gray "+code number". For example, code "44" and
        // phone "7700" show "+44 7700".
        tvNotification.setText(Deprecation.fromHtml(getString(R.string.we_sent_sms_with_code).replace("##", "<b><font  color=" + AppConstants.Color.GRAY_DARK_COLOR + ">+" + country_code + " " + phone_number + "</font></b>")));
        checkSMSSend();
        verificationMessageResendWait();

    }

    private void checkSMSSend() {
        // When sms_sent equals "0", the field is filled with the supplied code and the cursor is
        // put at its end. Otherwise the user types the code.
        if (sms_sent.equalsIgnoreCase("0")) {
            tilVerificationCode.getEditText().  setText(verification_code);
            tilVerificationCode.getEditText().setSelection(verification_code.length());
        }
    }

    @Override
    public void setCustomTitleBar() {
        ivLeft = findViewById(R.id.ivLeft);
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
        TextView ctvTitel = (TextView) findViewById(R.id.ctvTitle);
        CustomImageView ivRight = findViewById(R.id.ivRight);
        ivRight.setVisibility(View.GONE);
        ctvTitel.setText(getString(R.string.verification));
        ivLeft.setOnClickListener(this);
    }

    @Override
    public void setListener() {
        tvResendCode.setOnClickListener(this); btnDone.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
    }

    @Override
    public void error(String error_msg) {
        CustomToastMessage.animRedTextMethod(this, error_msg);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.ivLeft:
                    onBackPressed();
                    break;
                case R.id.tv_resendCode:
                    try {
                        // The reply comes back through code(), because this activity is the
                        // SmsCreateController.setCodeListener passed here.
                        smsCreateController.apiCallSmsCreate(phone_number, country_code, email_id, screen_name.equalsIgnoreCase(UserProfileScreen.class.getSimpleName()) ? SmsCreateController.phoneNumberChange : SmsCreateController.register, this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogShowHide.LogShowHideMethod(this, e.getMessage());
                    }
                    break;
                case R.id.btn_done:
                    // Done acts only for the two supported callers. Only an entirely empty field
                    // is rejected; spaces pass here and are trimmed in getUserSignData.
                    if(screen_name.equalsIgnoreCase(SignupFragment.class.getSimpleName())||screen_name.equalsIgnoreCase(UserProfileScreen.class.getSimpleName())){

                    if (tilVerificationCode.getEditText().getText().toString().equalsIgnoreCase("")) {
                        error(getString(R.string.error_msg_empty_verification_code));
                    } else {
                        LoginAndSignupController signupController = new LoginAndSignupController(VerificationScreen.this);
                        signupController.apiCalluserCreate(getUserSignData());

                    }}
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(this, e.getMessage());
        }
    }

    // Disables the resend button for one minute and shows the remaining time
    private void verificationMessageResendWait() {

        // Cancels any running timer, so a restart from code() does not leave two timers updating
        // the button.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        // Runs 60000 ms in 1000 ms ticks, with the button disabled. For example, 45000 ms left
        // shows the wait text followed by "00:45", since minutes are 45000/60000 = 0 and seconds
        // are 45.
        resendTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                tvResendCode.setTypeface(TypeFaceInstance.getRegularFont(VerificationScreen.this));
                tvResendCode.setText(getResources().getString(R.string.wait) + " " + String.format("%02d:%02d", (int) (millisUntilFinished / (1000 * 60)) % 60,
                        (int) (millisUntilFinished / 1000) % 60));
                tvResendCode.setEnabled(false);

            }

            // Re-enables resend and switches back to the bold font.
            public void onFinish() {
                tvResendCode.setText(getString(R.string.resend_code));
                tvResendCode.setTypeface(TypeFaceInstance.getBoldFont(VerificationScreen.this));
                tvResendCode.setEnabled(true);

            }
        }.start();

    }

    /**
     * Copies each bundle entry as a string property through toString, so a null value would throw.
     * It then adds the trimmed typed code under "verification_code", which replaces any entry of
     * that name. With no bundle it returns an empty object without the code.
     */
    private JsonObject getUserSignData() {
        JsonObject user_data = new JsonObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                user_data.addProperty(key, bundle.get(key).toString());
            }
            user_data.addProperty("verification_code", tilVerificationCode.getEditText().getText().toString().trim());
        }
        return user_data;
    }

    @Override
    public void code(String sms_sent, String verification_code) {
        verificationMessageResendWait();
        this.sms_sent = sms_sent;
        this.verification_code = verification_code;
        checkSMSSend();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks do not update views after the activity is destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }
}
