/*
 * Serves as a hub screen for menu management: a title bar with a back arrow and two text entries,
 * one opening AdminMenuCategoryActivity and one opening AdminMenuItemsActivity. bindViews, called
 * from initlayouts, fills the view fields. setListener then registers this activity as the click
 * listener for the back arrow and both entries, and onClick dispatches on the clicked view's id.
 * setListener depends on bindViews having run.
 */
package com.melnevo.android.ui.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.ui.BaseActivity;

public class AdminMenuManagementActivity extends BaseActivity implements View.OnClickListener {

    // ================================================================================= //
    //                                      ATTRIBUTES
    // ================================================================================= //

    private CustomImageView             ivLeft;
    private CustomTextView              ctvTitle;
    private CustomImageView             ivRight;
    private CustomTextView              ctvNotificationBadge;
    private CustomTextView              tvRight;

    /**
     * Tappable entries leading to the category and item web pages.
     */
    private CustomTextView              ctvMenuCategory;
    private CustomTextView              ctvMenuItems;

    // ================================================================================= //
    //                                  INITIALIZERS
    // ================================================================================= //

    @Override
    public int setLayout() {
        return R.layout.activity_admin_menu_management;
    }

    @Override
    public void initlayouts() {
        bindViews();
    }

    @Override
    public void iniControl() {

    }

    @Override
    public void setListener() {
        // One listener serves all three views, and onClick tells them apart by id.
        ivLeft.setOnClickListener(this);
        ctvMenuCategory.setOnClickListener(this);
        ctvMenuItems.setOnClickListener(this);
    }

    @Override
    public void error(String error) {

    }

    // ================================================================================= //
    //                                      CUSTOM METHODS
    // ================================================================================= //

    @Override
    public void setCustomTitleBar() {
        // Only the back arrow and the title stay visible.
        ivRight.setVisibility(View.GONE);
        ctvNotificationBadge.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ctvTitle.setText(getString(R.string.label_menu_management));
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three listed fall through with no action.
        switch (view.getId()) {
            case R.id.ivLeft:
                onBackPressed();
                break;
            case R.id.ctv_menu_category:
                // Each entry starts a new screen on top of this one, so going back from it returns
                // here.
                startActivity(new Intent(this, AdminMenuCategoryActivity.class));
                break;
            case R.id.ctv_menu_items:
                startActivity(new Intent(this, AdminMenuItemsActivity.class));
                break;
        }
    }

    /**
     * =========================================================================================== * PRIVATE METHODS *
     * ===========================================================================================
     */

    private void bindViews() {
        ivLeft = findViewById(R.id.ivLeft);
        // Back arrow drawable tinted with the theme color.
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);

        ctvTitle = findViewById(R.id.ctvTitle);
        ivRight = findViewById(R.id.ivRight);
        ctvNotificationBadge = findViewById(R.id.ctv_notification_badge);
        tvRight = findViewById(R.id.tvRight);

        // Both ids must exist in activity_admin_menu_management, since setListener calls methods
        // on these fields without checks.
        ctvMenuCategory = findViewById(R.id.ctv_menu_category);
        ctvMenuItems = findViewById(R.id.ctv_menu_items);
    }
}
