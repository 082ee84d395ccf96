/*
 * Asks the server to reset a password for an entered email. A tap on send first checks for a
 * network connection, then checks the trimmed email's format. Only when both pass does it post a
 * JSON body with the email through RestClient. This activity is the response listener: a success
 * closes the screen, and a failure leaves it open with no change.
 */
package com.melnevo.android.ui.activities;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;
import com.melnevo.android.utils.Validate;

public class ForgotPasswordScreen extends BaseActivity implements View.OnClickListener, APIResponse {
    private CustomGradientBtn btnSend;

    private CustomTextInputLayout tilEmail;
    /**
     * Created once per activity and reused for every send tap.
     */
    private RestClient restClient = new RestClient();


    @Override
    public int setLayout() {
        return R.layout.screen_forgot_password;
    }

    public void iniControl() {

    }

    public void initlayouts() {
        btnSend = (CustomGradientBtn) findViewById(R.id.btn_send);
        tilEmail = (CustomTextInputLayout) findViewById(R.id.til_email);
        // The note view is looked up but not kept or changed.
        CustomTextView tvNote = (CustomTextView) findViewById(R.id.tv_note);

    }

    @Override
    public void setCustomTitleBar() {
        CustomImageView ivLeft = (CustomImageView) findViewById(R.id.ivLeft);
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);
        TextView ctvTitle = (TextView) findViewById(R.id.ctvTitle);
        CustomImageView ivRight = (CustomImageView) findViewById(R.id.ivRight);
        ivRight.setVisibility(View.GONE);
        // Every '?' is removed from the forgot-password string before it is used as the title.
        ctvTitle.setText(getString(R.string.forgot_password).replace("?", ""));
        ivLeft.setOnClickListener(this);
    }

    public void setListener() {
        btnSend.setOnClickListener(this);

    }

    public void error(String message) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                if (IsNetworkAvailable.isNetworkAvailable(this)) {
                    // isInvalidEmail returns true for a bad address, so the request is sent only
                    // when it returns false; the text is trimmed first.
                    if (!Validate.isInvalidEmail(tilEmail.getEditText().getText().toString().trim())) {
                        apicall();
                    } else {
                        CustomToastMessage.animRedTextMethod(ForgotPasswordScreen.this, getString(R.string.please_enter_a_valid_email));
                    }
                } else {
                    LogShowHide.LogShowHideMethod(this, getString(R.string.error_msg_no_internet));
                }
                break;
            case R.id.ivLeft:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * The body is one property, built as {"email": trimmed text}. A JsonSyntaxException raised
     * while the call is set up is printed and its message shown through LogShowHide.
     */
    private void apicall() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", tilEmail.getEditText().getText().toString().trim());
        try {
            restClient.apiCall(this, this, RestClient.getClient().forgetpassword(jsonObject), false);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(this, e.getMessage());
        }

    }

    /**
     * Any success result closes the screen without reading its content.
     */
    @Override
    public void onSuccess(Result result) {
        finish();
    }

    @Override
    public void onFail(Result result) {

    }
}
