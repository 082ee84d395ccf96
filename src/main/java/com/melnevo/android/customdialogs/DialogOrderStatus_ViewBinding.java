/*
 * Fills the five radio fields of a DialogOrderStatus by looking up ids in a view, and clears them
 * again on unbind. Each lookup throws an exception naming the field if the id is missing or the
 * view has a different type.
 */
package com.melnevo.android.customdialogs;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnevo.android.R;

public class DialogOrderStatus_ViewBinding implements Unbinder {
  private DialogOrderStatus target;

  @UiThread
  public DialogOrderStatus_ViewBinding(DialogOrderStatus target, View source) {
    this.target = target;

    target.rbtnConfirmOrder = Utils.findRequiredViewAsType(source, R.id.rbtn_confirm_order, "field 'rbtnConfirmOrder'", RadioButton.class);
    target.rbtnCancelOrder = Utils.findRequiredViewAsType(source, R.id.rbtn_cancel_order, "field 'rbtnCancelOrder'", RadioButton.class);
    target.rbtnCompleteOrder = Utils.findRequiredViewAsType(source, R.id.rbtn_complete_order, "field 'rbtnCompleteOrder'", RadioButton.class);
    target.rbtnOutForDelivery = Utils.findRequiredViewAsType(source, R.id.rbtn_out_for_delivery, "field 'rbtnOutForDelivery'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    DialogOrderStatus target = this.target;
    // The cleared target marks the binding as spent, so unbind works once and any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbtnConfirmOrder = null;
    target.rbtnCancelOrder = null;
    target.rbtnCompleteOrder = null;
    target.rbtnOutForDelivery = null;
    target.radioGroup = null;
  }
}
