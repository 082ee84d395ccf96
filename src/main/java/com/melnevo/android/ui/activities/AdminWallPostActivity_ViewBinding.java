/*
 * Assigns the activity's @BindView fields by looking up each id in a source view, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the source, so the
 * activity's content must already be set. unbind works once: it drops the held target first, and a
 * second call throws.
 */
package com.melnevo.android.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CircleImageView;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomRelativeLayout;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.customviews.CustomTextView;

/**
 * Holds the activity only between construction and unbind.
 */
public class AdminWallPostActivity_ViewBinding implements Unbinder {
    private AdminWallPostActivity target;

    public AdminWallPostActivity_ViewBinding(AdminWallPostActivity target) {
        // The decor view contains the whole window, so any id in the activity's layout can be
        // found from it.
        this(target, target.getWindow().getDecorView());
    }

    public AdminWallPostActivity_ViewBinding(AdminWallPostActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing or the view has
        // another type, so a layout without one of these views fails at bind time instead of at
        // first use.
        target.civLeft = Utils.findRequiredViewAsType(source, R.id.civ_left, "field 'civLeft'", CustomImageView.class);
        target.ctvTitle = Utils.findRequiredViewAsType(source, R.id.ctv_title, "field 'ctvTitle'", CustomTextView.class);
        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // viewReference is declared as a plain View, so no type is checked.
        target.viewReference = Utils.findRequiredView(source, R.id.view_reference, "field 'viewReference'");
        target.civPhoto = Utils.findRequiredViewAsType(source, R.id.civ_photo, "field 'civPhoto'", CircleImageView.class);
        target.ctvOutletName = Utils.findRequiredViewAsType(source, R.id.ctv_outlet_name, "field 'ctvOutletName'", CustomTextView.class);
        target.citlWallDescription = Utils.findRequiredViewAsType(source, R.id.citl_wall_des, "field 'citlWallDescription'", CustomTextInputLayout.class);
        target.rlEditField = Utils.findRequiredViewAsType(source, R.id.rl_edit_field, "field 'rlEditField'", CustomRelativeLayout.class);
        target.ivImageUpload = Utils.findRequiredViewAsType(source, R.id.iv_image_upload, "field 'ivImageUpload'", ImageView.class);
        target.btnPost = Utils.findRequiredViewAsType(source, R.id.btn_post, "field 'btnPost'", CustomGradientBtn.class);
        target.rvHorizontalMedia = Utils.findRequiredViewAsType(source, R.id.rv_horizontal_media, "field 'rvHorizontalMedia'", RecyclerView.class);
        target.layoutNestedScrollView = Utils.findRequiredViewAsType(source, R.id.layout_nested_scroll_view, "field 'layoutNestedScrollView'", NestedScrollView.class);
        target.ivVideoUpload = Utils.findRequiredViewAsType(source, R.id.iv_video_upload, "field 'ivVideoUpload'", ImageView.class);
    }

    @Override
    public void unbind() {
        AdminWallPostActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views while the activity object may still be referenced.
        target.civLeft = null;
        target.ctvTitle = null;
        target.mSpinner = null;
        target.toolbar = null;
        target.viewReference = null;
        target.civPhoto = null;
        target.ctvOutletName = null;
        target.citlWallDescription = null;
        target.rlEditField = null;
        target.ivImageUpload = null;
        target.btnPost = null;
        target.rvHorizontalMedia = null;
        target.layoutNestedScrollView = null;
        target.ivVideoUpload = null;
    }
}
