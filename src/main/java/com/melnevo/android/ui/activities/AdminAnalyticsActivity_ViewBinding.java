/*
 * Connects AdminAnalyticsActivity's annotated view fields to views in its layout, and later clears
 * them. The constructor looks up each id in the source view and assigns the result to the matching
 * field. unbind sets every field back to null, so one instance serves one bind and one unbind.
 */
package com.melnevo.android.ui.activities;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;

public class AdminAnalyticsActivity_ViewBinding implements Unbinder {
    private AdminAnalyticsActivity target;

    public AdminAnalyticsActivity_ViewBinding(AdminAnalyticsActivity target) {
        // With no view given, lookups run against the window's decor view, which holds the
        // activity's whole content.
        this(target, target.getWindow().getDecorView());
    }

    public AdminAnalyticsActivity_ViewBinding(AdminAnalyticsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is missing or
        // the view has another type. A layout that drops one of these ids therefore fails at bind
        // time.
        target.civLeft = Utils.findRequiredViewAsType(source, R.id.civ_left, "field 'civLeft'", CustomImageView.class);
        target.ctvTitle = Utils.findRequiredViewAsType(source, R.id.ctv_title, "field 'ctvTitle'", CustomTextView.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ctvTodaysEarning = Utils.findRequiredViewAsType(source, R.id.ctv_todays_earning, "field 'ctvTodaysEarning'", CustomTextView.class);
        target.ctvPreviousEarning = Utils.findRequiredViewAsType(source, R.id.ctv_previous_earning, "field 'ctvPreviousEarning'", CustomTextView.class);
        target.ctvCurrentEarning = Utils.findRequiredViewAsType(source, R.id.ctv_current_earning, "field 'ctvCurrentEarning'", CustomTextView.class);
        target.ctvPageViewValue = Utils.findRequiredViewAsType(source, R.id.ctv_page_view_value, "field 'ctvPageViewValue'", CustomTextView.class);
        target.ctvCallRedirectValue = Utils.findRequiredViewAsType(source, R.id.ctv_call_redirect_value, "field 'ctvCallRedirectValue'", CustomTextView.class);
        target.ctvDirectionReqValue = Utils.findRequiredViewAsType(source, R.id.ctv_direction_req_value, "field 'ctvDirectionReqValue'", CustomTextView.class);
        target.ctvBookmarkValue = Utils.findRequiredViewAsType(source, R.id.ctv_bookmark_value, "field 'ctvBookmarkValue'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        AdminAnalyticsActivity target = this.target;
        // A second unbind throws here, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the binding stops referring to the activity.
        this.target = null;

        target.civLeft = null;
        target.ctvTitle = null;
        target.spinner = null;
        target.toolbar = null;
        target.ctvTodaysEarning = null;
        target.ctvPreviousEarning = null;
        target.ctvCurrentEarning = null;
        target.ctvPageViewValue = null;
        target.ctvCallRedirectValue = null;
        target.ctvDirectionReqValue = null;
        target.ctvBookmarkValue = null;
    }
}
