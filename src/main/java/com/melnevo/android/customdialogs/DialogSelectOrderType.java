/*
 * Bottom sheet that offers the ordering modes an outlet supports and, when one is tapped, opens
 * OutletMenuScreen with that mode and the outlet's data. Callers must set the outlet bundle, id
 * and delivery flag before the layout is built: initlayouts reads the bundle to show or hide each
 * option, and onClick copies all three values into the intent. Expand and collapse events of the
 * sheet are passed on to an optional listener.
 */
package com.melnevo.android.customdialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melnevo.android.R;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.ui.BaseDialogBottomSheet;
import com.melnevo.android.ui.activities.OutletMenuScreen;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.StringUtils;

public class DialogSelectOrderType extends BaseDialogBottomSheet implements View.OnClickListener {

    /**
     * Three tappable rows, one per ordering mode; each is shown or hidden from the bundle flags
     * and wired to onClick.
     */
    private ConstraintLayout cLDinein, cLTakeAway, cLDelivery;
    /**
     * outletId defaults to an empty string, so the OUTLET_ID extra is "" rather than null when
     * setOutletId was never called.
     */
    private String outletId = "", minOrderAmount = "";
    /**
     * Expected to carry the flags "is_dine_in", "is_take_away" and "is_delivery" ("1" shows a row,
     * "2" hides it) and an optional "currency_code"; the whole bundle is also forwarded under
     * "bundle".
     */
    private Bundle outletBundle;
    /**
     * Null until setIsDelivery is called; it is sent as the "is_delivery" extra, separately from
     * the bundle's flag of the same name.
     */
    private String isDelivery;

    private Callbacks.OnBottomSheetStateChangedListener onBottomSheetStateChangedListener;

    public Callbacks.OnBottomSheetStateChangedListener getOnBottomSheetStateChangedListener() {
        return onBottomSheetStateChangedListener;
    }

    public void setOnBottomSheetStateChangedListener(Callbacks.OnBottomSheetStateChangedListener onBottomSheetStateChangedListener) {
        this.onBottomSheetStateChangedListener = onBottomSheetStateChangedListener;
    }

    @Override
    public void iniControl() {

    }

    @Override
    public void initlayouts(View view) {

        cLDinein = view.findViewById(R.id.cLDinein);
        cLTakeAway = view.findViewById(R.id.cLTakeAway);
        cLDelivery = view.findViewById(R.id.cLDelivery);
        // With no bundle, every row keeps the visibility the layout declares.
        if (getOutletBundle() != null) {
            // Only "1" and "2" are acted on. A missing key reads as "", and any other value leaves
            // the row as the layout has it; the "" default also keeps equalsIgnoreCase from being
            // called on null.
            if (outletBundle.getString("is_dine_in", "").equalsIgnoreCase("1")) {
                cLDinein.setVisibility(View.VISIBLE);
            } else if (outletBundle.getString("is_dine_in", "").equalsIgnoreCase("2")) {
                cLDinein.setVisibility(View.GONE);
            }
            if (outletBundle.getString("is_take_away", "").equalsIgnoreCase("1")) {
                cLTakeAway.setVisibility(View.VISIBLE);
            } else if (outletBundle.getString("is_take_away", "").equalsIgnoreCase("2")) {
                cLTakeAway.setVisibility(View.GONE);
            }
            if (outletBundle.getString("is_delivery", "").equalsIgnoreCase("1")) {
                cLDelivery.setVisibility(View.VISIBLE);
            } else if (outletBundle.getString("is_delivery", "").equalsIgnoreCase("2")) {
                cLDelivery.setVisibility(View.GONE);
            }
        }
    }

    public Bundle getOutletBundle() {
        return outletBundle;
    }

    public void setOutletBundle(Bundle outletBundle) {
        this.outletBundle = outletBundle;
    }

    @Override
    public void setListener() {
        cLDinein.setOnClickListener(this);
        cLTakeAway.setOnClickListener(this);
        cLDelivery.setOnClickListener(this);
    }

    @Override
    public int setLayout() {
        return R.layout.dialog_order_type;
    }

    @Override
    public void onExpanded() {
        // The listener is optional, so expand events are dropped when none is set.
        if (onBottomSheetStateChangedListener != null) {
            onBottomSheetStateChangedListener.onExpand();
        }
    }

    @Override
    public void onCollapsed() {
        if (onBottomSheetStateChangedListener != null) {
            onBottomSheetStateChangedListener.onCollapse();
        }
    }

    @Override
    public void onClick(final View view) {
        Intent intent = null;
        intent = new Intent(getActivity(), OutletMenuScreen.class);

        // Mode codes sent as MENU_FOR: dine-in "1", take-away "2", delivery "3".
        switch (view.getId()) {

            case R.id.cLDinein:
                intent.putExtra(IntentKeys.MENU_FOR, "1");
                break;

            case R.id.cLTakeAway:
                intent.putExtra(IntentKeys.MENU_FOR, "2");
                break;

            case R.id.cLDelivery:
                intent.putExtra(IntentKeys.MENU_FOR, "3");
                break;
        }
        intent.putExtra("is_delivery", isDelivery);
        intent.putExtra(IntentKeys.OUTLET_ID, outletId);
        intent.putExtra("bundle", getOutletBundle());
        // currency_code is copied as a top-level extra only when it is non-empty, so a receiver
        // reading it directly finds it absent rather than blank.
        if (getOutletBundle() != null && StringUtils.isNotNullNotEmpty(getOutletBundle().getString("currency_code")))
            intent.putExtra("currency_code", getOutletBundle().getString("currency_code"));
        startActivity(intent);
        // The sheet closes after the menu screen is started, so it is not still showing when the
        // user returns.
        dismiss();

    }


    public String getOutletId() {
        return outletId;
    }

    /**
     * These setters return this so they can be chained when building the sheet.
     */
    public DialogSelectOrderType setOutletId(String outletId) {
        this.outletId = outletId;
        return this;
    }

    public String getMinOrderAmount() {
        return minOrderAmount;
    }

    public DialogSelectOrderType setMinOrderAmount(String minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
        return this;
    }

    public String getIsDelivery() {
        return isDelivery;
    }

    public DialogSelectOrderType setIsDelivery(String isDelivery) {
        this.isDelivery = isDelivery;
        return this;
    }
}
