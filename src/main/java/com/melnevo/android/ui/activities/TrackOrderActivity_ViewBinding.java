/*
 * Connects the fields TrackOrderActivity marks with @BindView to views from its layout, and
 * disconnects them again. The constructor looks up each view id in a source view and assigns it,
 * cast to the field's declared type. unbind nulls those same fields so the views are not held
 * after the screen ends. Each view added to or removed from the activity's bindings needs a
 * matching line in both places.
 */
package com.melnevo.android.ui.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;

public class TrackOrderActivity_ViewBinding implements Unbinder {
  private TrackOrderActivity target;

  public TrackOrderActivity_ViewBinding(TrackOrderActivity target) {
    // With no source view given, the activity window's decor view is searched, which covers the
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public TrackOrderActivity_ViewBinding(TrackOrderActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws IllegalStateException if the id is missing or
    // the view has another type; the quoted field name appears in that error message.
    target.ctvOrderTitle = Utils.findRequiredViewAsType(source, R.id.ctv_title, "field 'ctvOrderTitle'", CustomTextView.class);
    target.ctvOrderDetail = Utils.findRequiredViewAsType(source, R.id.ctv_subtitle, "field 'ctvOrderDetail'", CustomTextView.class);
    target.rvProgress = Utils.findRequiredViewAsType(source, R.id.rv_progress, "field 'rvProgress'", RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivBack'", CustomImageView.class);
    target.ctvScreenTitle = Utils.findRequiredViewAsType(source, R.id.ctvTitle, "field 'ctvScreenTitle'", CustomTextView.class);
    target.ctvDropDownTitle = Utils.findRequiredViewAsType(source, R.id.ctv_drop_down_title, "field 'ctvDropDownTitle'", CustomTextView.class);
    target.civDropDown = Utils.findRequiredViewAsType(source, R.id.civ_drop_down, "field 'civDropDown'", CustomImageView.class);
    target.layoutPlace = Utils.findRequiredViewAsType(source, R.id.layout_place, "field 'layoutPlace'", RelativeLayout.class);
    target.ctvDropDownSubtitle = Utils.findRequiredViewAsType(source, R.id.ctv_drop_down_subtitle, "field 'ctvDropDownSubtitle'", CustomTextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", CustomImageView.class);
    target.ctvNotificationBadge = Utils.findRequiredViewAsType(source, R.id.ctv_notification_badge, "field 'ctvNotificationBadge'", CustomTextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", CustomTextView.class);
    target.clMain = Utils.findRequiredViewAsType(source, R.id.clMain, "field 'clMain'", ConstraintLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    TrackOrderActivity target = this.target;
    // Throws on a second unbind, and clears target before nulling the fields so later calls fail
    // fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctvOrderTitle = null;
    target.ctvOrderDetail = null;
    target.rvProgress = null;
    target.ivBack = null;
    target.ctvScreenTitle = null;
    target.ctvDropDownTitle = null;
    target.civDropDown = null;
    target.layoutPlace = null;
    target.ctvDropDownSubtitle = null;
    target.ivRight = null;
    target.ctvNotificationBadge = null;
    target.tvRight = null;
    target.clMain = null;
    target.rootView = null;
    target.appBarLayout = null;
  }
}
