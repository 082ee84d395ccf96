/*
 * Lets the user change their password: it reads the old, new and confirm values, checks them when
 * Save is tapped, and on success passes the old and new values to a ChangePwController. The back
 * arrow in the title bar closes the screen. validation runs its checks in a fixed order and
 * reports only the first failure through animRedTextMethod. The screen keeps no state apart from
 * its views.
 */
package com.melnevo.android.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melnevo.android.R;
import com.melnevo.android.controllers.ChangePwController;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.Validate;

public class ChangePasswordScreen extends BaseActivity implements View.OnClickListener {

    private CustomTextInputLayout ctiOldPassword;
    private CustomTextInputLayout ctiNewPassword;
    private CustomTextInputLayout cticonfirmPassword;

    private CustomGradientBtn btnSave;

    @Override
    public int setLayout() {
        return R.layout.changepasswordscreen;
    }

    @Override
    public void initlayouts() {
        // The old password comes from the view with id ctiName and the new one from ctiEmail, as
        // the changepasswordscreen layout defines them.
        ctiOldPassword = findViewById(R.id.ctiName);
        ctiNewPassword = findViewById(R.id.ctiEmail);
        cticonfirmPassword = findViewById(R.id.cticonfirmPassword);
        btnSave = findViewById(R.id.btnSave);
    }

    @Override
    public void setCustomTitleBar() {
        // The same listener is set again in setListener; setting it a second time replaces the
        // first, so one tap still runs one save.
        btnSave.setOnClickListener(this);
    }

    @Override
    public void setListener() {
        CustomImageView civLeft = findViewById(R.id.ivLeft);
        civLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        civLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
        TextView ctvHeading = findViewById(R.id.ctvTitle);
        CustomImageView righticon = findViewById(R.id.ivRight);
        righticon.setVisibility(View.GONE);
        ctvHeading.setText(getString(R.string.change_password));
        civLeft.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void iniControl() {
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.btnSave:
                // The controller is built only for its side effects and no reference to it is
                // kept; the confirm value is not passed on, because validation has already
                // compared it with the new password.
                if (validation())
                    new ChangePwController(this, ctiOldPassword.getEditText().getText().toString(), ctiNewPassword.getEditText().getText().toString());
                break;
            case R.id.ivLeft:
                onBackPressed();
                break;
        }
    }


    /**
     * Checks in order: network, an empty old password, an empty new password, a new password
     * shorter than 6 characters, new equal to old, an empty confirm value, then a mismatched
     * confirm value. The emptiness and length checks use trimmed text, but Validate.isMatch gets
     * the untrimmed text.
     */
    public boolean validation() {
        if (!IsNetworkAvailable.isNetworkAvailable(this)) {
            animRedTextMethod(getString(R.string.error_msg_no_internet));
            return false;
        } else if (ctiOldPassword.getEditText().getText().toString().trim().equals("")) {
            animRedTextMethod(getString(R.string.error_msg_enter_old_password));
            return false;
        } else if (ctiNewPassword.getEditText().getText().toString().trim().equals("")) {
            animRedTextMethod(getString(R.string.error_msg_enter_new_password));
            return false;
        } else if (ctiNewPassword.getEditText().getText().toString().trim().length() < 6) {
            // A new password of " abc1 " trims to 4 characters and fails here; the "####"
            // placeholder in the message becomes 6.
            animRedTextMethod(getString(R.string.error_msg_password_min_length).replace("####", String.valueOf(6)));
            return false;
        } else if (Validate.isMatch(ctiOldPassword.getEditText().getText().toString(), ctiNewPassword.getEditText().getText().toString())) {
            animRedTextMethod(getString(R.string.error_msg_new_password_must_be_different));
            return false;
        } else if (cticonfirmPassword.getEditText().getText().toString().trim().equals("")) {
            animRedTextMethod(getString(R.string.error_msg_confirm_password));
            return false;
        } else if (!Validate.isMatch(ctiNewPassword.getEditText().getText().toString(), cticonfirmPassword.getEditText().getText().toString())) {
            animRedTextMethod(getString(R.string.error_msg_mismatched_confirm_password));
            return false;
        }

        return true;
    }

    @Override
    public void error(String error) {

    }

}
