/*
 * Binds the media grid and OK button of an AdminMultipleMediaActivity by id and nulls both fields
 * again on unbind. The one-argument constructor searches the activity's decor view. unbind throws
 * IllegalStateException if it is called a second time.
 */
package com.melnevo.android.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomGradientBtn;

public class AdminMultipleMediaActivity_ViewBinding implements Unbinder {
  private AdminMultipleMediaActivity target;

  public AdminMultipleMediaActivity_ViewBinding(AdminMultipleMediaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdminMultipleMediaActivity_ViewBinding(AdminMultipleMediaActivity target, View source) {
    this.target = target;

    // Throws if either id is missing from the source or its view is of another type.
    target.rvMediaList = Utils.findRequiredViewAsType(source, R.id.rv_media_list, "field 'rvMediaList'", RecyclerView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", CustomGradientBtn.class);
  }

  @Override
  public void unbind() {
    AdminMultipleMediaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMediaList = null;
    target.btnOk = null;
  }
}
