/*
 * Bottom-sheet dialog that shows a radio group of four order-status choices from the
 * dialog_order_status layout. Callers set the outlet id, minimum order amount and delivery flag
 * through chainable setters before showing it. onCreateView lets the base class inflate the view
 * and then binds the radio fields with ButterKnife. onDestroyView releases the bindings, so the
 * fields are valid only between those two calls.
 */
package com.melnevo.android.customdialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melnevo.android.R;
import com.melnevo.android.ui.BaseDialogBottomSheet;

public class DialogOrderStatus extends BaseDialogBottomSheet implements View.OnClickListener {

    Unbinder unbinder;
    @BindView(R.id.rbtn_confirm_order)
    RadioButton rbtnConfirmOrder;
    @BindView(R.id.rbtn_cancel_order)
    RadioButton rbtnCancelOrder;
    @BindView(R.id.rbtn_complete_order)
    RadioButton rbtnCompleteOrder;
    @BindView(R.id.rbtn_out_for_delivery)
    RadioButton rbtnOutForDelivery;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    /**
     * Both strings default to empty, while isDelivery stays null until it is set.
     */
    private String outletId = "", minOrderAmount = "";
    private String isDelivery;

    public String getOutletId() {
        return outletId;
    }

    public DialogOrderStatus setOutletId(String outletId) {
        this.outletId = outletId;
        return this;
    }

    public String getMinOrderAmount() {
        return minOrderAmount;
    }

    public DialogOrderStatus setMinOrderAmount(String minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
        return this;
    }

    public String getIsDelivery() {
        return isDelivery;
    }

    public DialogOrderStatus setIsDelivery(String isDelivery) {
        this.isDelivery = isDelivery;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to come after super.onCreateView, because the view it searches is the one
        // that call returns.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the radio fields. A second call would throw, because the binding's
        // target is already cleared.
        unbinder.unbind();
    }

    @Override
    public int setLayout() {
        return R.layout.dialog_order_status;
    }

    @Override
    public void iniControl() {

    }

    @Override
    public void initlayouts(View view) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onCollapsed() {

    }

    @Override
    public void onExpanded() {

    }

    @Override
    public void onClick(View v) {

    }
}
