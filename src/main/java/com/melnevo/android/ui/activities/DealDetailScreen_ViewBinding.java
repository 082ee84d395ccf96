/*
 * Binds DealDetailScreen's three annotated view fields when constructed and clears them on unbind;
 * the first constructor searches the activity's whole decor view.
 */
package com.melnevo.android.ui.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomImageView;

public class DealDetailScreen_ViewBinding implements Unbinder {
  private DealDetailScreen target;

  public DealDetailScreen_ViewBinding(DealDetailScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public DealDetailScreen_ViewBinding(DealDetailScreen target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type, naming the field
    // in the message.
    target.civLeftFs = Utils.findRequiredViewAsType(source, R.id.civ_left_fs, "field 'civLeftFs'", CustomImageView.class);
    target.civRightFs = Utils.findRequiredViewAsType(source, R.id.civ_right_fs, "field 'civRightFs'", CustomImageView.class);
    target.rltoolbar = Utils.findRequiredViewAsType(source, R.id.rltoolbar, "field 'rltoolbar'", RelativeLayout.class);
  }

  /**
   * Allowed once: clearing this.target first makes a second call throw IllegalStateException
   * instead of clearing the fields again.
   */
  @Override
  public void unbind() {
    DealDetailScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civLeftFs = null;
    target.civRightFs = null;
    target.rltoolbar = null;
  }
}
