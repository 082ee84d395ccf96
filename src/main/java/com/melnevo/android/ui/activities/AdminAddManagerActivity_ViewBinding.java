/*
 * ButterKnife binding for the admin add-manager screen. It finds each of the activity's nine views
 * by id under a root view and stores them in the activity's fields. unbind sets those fields back
 * to null and can be called only once.
 */
package com.melnevo.android.ui.activities;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.customviews.CustomTextView;

public class AdminAddManagerActivity_ViewBinding implements Unbinder {
    private AdminAddManagerActivity target;

    /**
     * Uses the window's decor view as the root, so any view in the activity's layout can be found.
     */
    public AdminAddManagerActivity_ViewBinding(AdminAddManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup fails at once if the id is missing or the view has another type. The quoted
     * field name identifies the lookup that failed.
     */
    public AdminAddManagerActivity_ViewBinding(AdminAddManagerActivity target, View source) {
        this.target = target;

        target.civLeft = Utils.findRequiredViewAsType(source, R.id.civ_left, "field 'civLeft'", CustomImageView.class);
        target.ctvTitle = Utils.findRequiredViewAsType(source, R.id.ctv_title, "field 'ctvTitle'", CustomTextView.class);
        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ctvInstruction = Utils.findRequiredViewAsType(source, R.id.ctv_instruction, "field 'ctvInstruction'", CustomTextView.class);
        target.citAddData = Utils.findRequiredViewAsType(source, R.id.cit_add_data, "field 'citAddData'", CustomTextInputLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.cbtnConfirm = Utils.findRequiredViewAsType(source, R.id.cbtn_confirm, "field 'cbtnConfirm'", CustomGradientBtn.class);
        target.citCountryCode = Utils.findRequiredViewAsType(source, R.id.cit_country_code, "field 'citCountryCode'", CustomTextInputLayout.class);
    }

    @Override
    public void unbind() {
        AdminAddManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.civLeft = null;
        target.ctvTitle = null;
        target.mSpinner = null;
        target.toolbar = null;
        target.ctvInstruction = null;
        target.citAddData = null;
        target.rvList = null;
        target.cbtnConfirm = null;
        target.citCountryCode = null;
    }
}
