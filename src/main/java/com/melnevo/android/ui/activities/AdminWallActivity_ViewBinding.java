/*
 * Connects the eight view fields of AdminWallActivity to views found by id under a source view,
 * and later clears them. The one-argument constructor uses the activity window's decor view as the
 * source. unbind sets every field to null and drops the target, so it can run only once.
 */
package com.melnevo.android.ui.activities;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;

public class AdminWallActivity_ViewBinding implements Unbinder {
  private AdminWallActivity target;

  public AdminWallActivity_ViewBinding(AdminWallActivity target) {
    // The decor view is used as the search root so that every view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public AdminWallActivity_ViewBinding(AdminWallActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type fails here at bind time
    // instead of later as a null field.
    target.civLeft = Utils.findRequiredViewAsType(source, R.id.civ_left, "field 'civLeft'", CustomImageView.class);
    target.ctvTitle = Utils.findRequiredViewAsType(source, R.id.ctv_title, "field 'ctvTitle'", CustomTextView.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvWallList = Utils.findRequiredViewAsType(source, R.id.rv_wall_list, "field 'rvWallList'", RecyclerView.class);
    target.ivFab = Utils.findRequiredViewAsType(source, R.id.iv_fab, "field 'ivFab'", CustomImageView.class);
    target.ctvNoData = Utils.findRequiredViewAsType(source, R.id.ctv_no_wall_post, "field 'ctvNoData'", CustomTextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AdminWallActivity target = this.target;
    // A second unbind call fails at this point because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civLeft = null;
    target.ctvTitle = null;
    target.mSpinner = null;
    target.toolbar = null;
    target.rvWallList = null;
    target.ivFab = null;
    target.ctvNoData = null;
    target.swipeRefreshLayout = null;
  }
}
