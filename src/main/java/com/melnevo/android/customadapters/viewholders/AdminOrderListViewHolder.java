/*
 * Holds the child views of one admin order row so an adapter can fill them in on bind without
 * repeated lookups. The constructor finds every view once, tints the right arrow, and hides the
 * change-order button on the archive screen.
 */
package com.melnevo.android.customadapters.viewholders;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomRoundImageView;
import com.melnevo.android.customviews.CustomTextView;

public class AdminOrderListViewHolder extends RecyclerView.ViewHolder {

    public View viewIndicator;
    public CustomTextView ctvSaleType;
    public CustomTextView ctvOrderId;
    public CustomTextView ctvOrderStatus;
    public CustomRoundImageView ivOutlet;
    public CustomTextView ctvOutletName;
    public CustomTextView ctvOrderBilling;
    public CustomTextView ctvDate;
    public ImageView ivRightArrow;
    public CustomTextView ctvBuyerName;
    public CustomGradientBtn btnChangeOrder;


    /**
     * screenType must be non-null because equalsIgnoreCase is called on it, and a null value
     * throws NullPointerException here. context is used only to resolve the arrow tint color.
     */
    public AdminOrderListViewHolder(Context context, View itemView, String screenType) {
        super(itemView);

        viewIndicator = itemView.findViewById(R.id.viewIndicator);
        ctvSaleType = itemView.findViewById(R.id.ctv_sale_type);
        ctvOrderId = itemView.findViewById(R.id.ctv_order_id);
        ctvOrderStatus = itemView.findViewById(R.id.ctv_order_status);
        ivOutlet = itemView.findViewById(R.id.iv_outlet);
        ctvOutletName = itemView.findViewById(R.id.ctv_outlet_name);
        ctvOrderBilling = itemView.findViewById(R.id.ctv_order_billing);
        ctvDate = itemView.findViewById(R.id.ctv_date);
        ivRightArrow = itemView.findViewById(R.id.iv_right_arrow);
        ctvBuyerName = itemView.findViewById(R.id.ctv_buyer_name);
        btnChangeOrder = itemView.findViewById(R.id.btn_change_order);

        // SRC_ATOP keeps the icon's own shape and alpha but paints its visible pixels in
        // gray_light_color, so the arrow shows gray whatever color its drawable has.
        ivRightArrow.setColorFilter(ContextCompat.getColor(context, R.color.gray_light_color), PorterDuff.Mode.SRC_ATOP);

        // The match ignores case, so "ADMIN_ARCHIVE_ORDER" also hides the button. GONE removes it
        // from layout so it takes no space, and nothing here sets it back to VISIBLE.
        if (screenType.equalsIgnoreCase("admin_archive_order"))
            btnChangeOrder.setVisibility(View.GONE);

        setClickListeners();
    }

    private void setClickListeners() {

    }
}
