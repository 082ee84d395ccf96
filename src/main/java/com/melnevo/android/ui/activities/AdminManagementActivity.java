/*
 * Admin hub screen that opens each admin tool from a tappable text entry. bindViews, called from
 * initlayouts, finds the views, tints the back arrow and hides the title bar's right-hand icon,
 * badge and text. setCustomTitleBar and setListener then use those fields, so initlayouts must run
 * before them or they fail on null views. Every tap goes to onClick, which starts one activity per
 * entry.
 */
package com.melnevo.android.ui.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.Constant;
import com.melnevo.android.utils.IntentKeys;

public class AdminManagementActivity extends BaseActivity implements View.OnClickListener {
    private CustomImageView ivLeft;
    private CustomTextView ctvTitle, ctvOrderManage, ctvOutletManage, ctvMenuManage, ctvWallPost, ctvManagers, ctvAnalytics;

    @Override
    public int setLayout() {
        return R.layout.activity_admin_management;
    }

    @Override
    public void iniControl() {
        AppSharedPreferences sharedPreferences = new AppSharedPreferences(this);
    }

    @Override
    public void initlayouts() {
        bindViews();
    }

    private void bindViews() {
        ivLeft = (CustomImageView) findViewById(R.id.ivLeft);
        // SRC_ATOP tinting keeps the arrow drawable's shape and paints its pixels in ThemeColor.
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);
        ctvTitle = (CustomTextView) findViewById(R.id.ctvTitle);
        CustomImageView ivRight = (CustomImageView) findViewById(R.id.ivRight);
        CustomTextView ctv_notification_badge = (CustomTextView) findViewById(R.id.ctv_notification_badge);

        CustomTextView tvRight = (CustomTextView) findViewById(R.id.tvRight);
        // The shared title bar layout has a right icon, a badge and a right text, and this screen
        // hides all three.
        ivRight.setVisibility(View.GONE);
        ctv_notification_badge.setVisibility(View.GONE);

        tvRight.setVisibility(View.GONE);

        NestedScrollView layout_nestedScrollView = (NestedScrollView) findViewById(R.id.layout_nestedScrollView);

        ctvOrderManage = (CustomTextView) findViewById(R.id.ctv_order_manage);
        ctvOutletManage = (CustomTextView) findViewById(R.id.ctv_outlet_manage);
        ctvMenuManage = (CustomTextView) findViewById(R.id.ctv_menu_manage);
        ctvWallPost = (CustomTextView) findViewById(R.id.ctv_wall_post);
        ctvManagers = (CustomTextView) findViewById(R.id.ctv_managers);
        ctvAnalytics = (CustomTextView) findViewById(R.id.ctv_analytics);

    }

    @Override
    public void setCustomTitleBar() {
        ctvTitle.setText(getString(R.string.label_admin_management));


    }

    @Override
    public void setListener() {
        ivLeft.setOnClickListener(this);
        ctvOutletManage.setOnClickListener(this);
        ctvOrderManage.setOnClickListener(this);
        ctvMenuManage.setOnClickListener(this);
        ctvWallPost.setOnClickListener(this);
        ctvManagers.setOnClickListener(this);
        ctvAnalytics.setOnClickListener(this);

    }

    @Override
    public void error(String msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon closes this screen through the normal back handling.
            case R.id.ivLeft:
                onBackPressed();
                break;
            // Outlet management opens DetailScreen with role "3" set both in the intent and in the
            // static Constant.role, which keeps that value after this screen closes. SCREEN_NAME
            // carries this class's simple name, "AdminManagementActivity".
            case R.id.ctv_outlet_manage:
                Intent intent = new Intent(this, DetailScreen.class);
                intent.putExtra(IntentKeys.sRole, "3");
                intent.putExtra(IntentKeys.SCREEN_NAME, getClass().getSimpleName());
                Constant.role = "3";
                startActivity(intent);
                break;
            case R.id.ctv_order_manage:
                // The remaining entries open their screens with no extras.
                Intent iAdminOrderList = new Intent(this, AdminOrderListActivity.class);
                startActivity(iAdminOrderList);
                break;
            case R.id.ctv_menu_manage:
                Intent iAdminMenuManage = new Intent(this, AdminMenuManagementActivity.class);
                startActivity(iAdminMenuManage);
                break;
            case R.id.ctv_wall_post:
                Intent i = new Intent(this, AdminWallActivity.class);
                startActivity(i);
                break;
            case R.id.ctv_managers:
                Intent iAdminManager = new Intent(this, AdminManagerListActivity.class);
                startActivity(iAdminManager);
                break;
            case R.id.ctv_analytics:
                Intent iAdminAnalytics = new Intent(this, AdminAnalyticsActivity.class);
                startActivity(iAdminAnalytics);
                break;
        }
    }
}
