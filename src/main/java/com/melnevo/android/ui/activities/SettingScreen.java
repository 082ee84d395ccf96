/*
 * Shows the settings menu, with entries for changing the password and for the address list, and
 * opens the matching screen on tap. The change-password entry and its divider are hidden unless
 * the stored login_type is "1". iniControl has to run before initlayouts, since initlayouts reads
 * the preferences it creates.
 */
package com.melnevo.android.ui.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.IntentKeys;

public class SettingScreen extends BaseActivity implements View.OnClickListener {

    private CustomTextView tvChangePassword, tvMyAddresses;
    private AppSharedPreferences sharedPreferences;

    @Override
    public int setLayout() {
        return R.layout.settingscreen;
    }

    @Override
    public void iniControl() {
        sharedPreferences = new AppSharedPreferences(this);
    }

    @Override
    public void initlayouts() {
        tvChangePassword = findViewById(R.id.tvChangePassword);
        View view = findViewById(R.id.view1);
        // Any login_type other than "1" hides both the entry and the view1 divider beside it, and
        // a gone view receives no clicks.
        if(!sharedPreferences.getString("login_type").equals("1")){
            tvChangePassword.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
        tvMyAddresses = findViewById(R.id.tvMyAddresses);
    }

    @Override
    public void setCustomTitleBar() {
        CustomImageView ivLeft = findViewById(R.id.ivLeft);
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);

        TextView ctvTitle = findViewById(R.id.ctvTitle);
        CustomImageView ivRight = findViewById(R.id.ivRight);
        ivRight.setVisibility(View.GONE);
        ctvTitle.setText(getString(R.string.setting));
        // The back arrow's listener is set here rather than in setListener, which wires only the
        // two menu entries.
        ivLeft.setOnClickListener(this);
    }

    @Override
    public void setListener() {
        tvChangePassword.setOnClickListener(this);
        tvMyAddresses.setOnClickListener(this);
    }

    @Override
    public void error(String message) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivLeft:
                onBackPressed();
                break;
            case R.id.tvChangePassword:
                Intent intent = new Intent(SettingScreen.this, ChangePasswordScreen.class);
                startActivity(intent);
                break;
            case R.id.tvMyAddresses:
                Intent intent2 = new Intent(SettingScreen.this, AddressListScreeen.class);
                // Passes this class's simple name under SCREEN_NAME to the address list.
                intent2.putExtra(IntentKeys.SCREEN_NAME, getClass().getSimpleName());
                startActivity(intent2);
                break;
        }
    }
}
