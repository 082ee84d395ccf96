/*
 * Binds eight views of the manager list screen into the fields of an AdminManagerListActivity and
 * clears them again. The one-argument constructor passes the window's decor view as the search
 * root. The two-argument constructor looks up each id and stores the view in the matching field.
 * unbind may be called only once after that.
 */
package com.melnevo.android.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;

public class AdminManagerListActivity_ViewBinding implements Unbinder {
  private AdminManagerListActivity target;

  /**
   * Searches the whole window, so every bound id must be somewhere in the activity's inflated
   * layout.
   */
  public AdminManagerListActivity_ViewBinding(AdminManagerListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdminManagerListActivity_ViewBinding(AdminManagerListActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent or the view is not of the
    // given class, and the quoted field name goes into that message.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", CustomImageView.class);
    target.ctvTitle = Utils.findRequiredViewAsType(source, R.id.ctvTitle, "field 'ctvTitle'", CustomTextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", CustomImageView.class);
    target.ctvNotificationBadge = Utils.findRequiredViewAsType(source, R.id.ctv_notification_badge, "field 'ctvNotificationBadge'", CustomTextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", CustomTextView.class);
    target.rvManagerList = Utils.findRequiredViewAsType(source, R.id.rv_manager_list, "field 'rvManagerList'", RecyclerView.class);
    target.cbtnAddManager = Utils.findRequiredViewAsType(source, R.id.btn_add_manager, "field 'cbtnAddManager'", CustomGradientBtn.class);
    target.ctvNoData = Utils.findRequiredViewAsType(source, R.id.ctv_no_manager, "field 'ctvNoData'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target and nulls the field first, so a second unbind call hits the null check and
    // throws instead of clearing twice.
    AdminManagerListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this no bound view is reachable through the activity's fields.
    target.ivLeft = null;
    target.ctvTitle = null;
    target.ivRight = null;
    target.ctvNotificationBadge = null;
    target.tvRight = null;
    target.rvManagerList = null;
    target.cbtnAddManager = null;
    target.ctvNoData = null;
  }
}
