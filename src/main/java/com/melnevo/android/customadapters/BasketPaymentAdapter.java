/*
 * Renders a basket's price breakdown as label and value rows built from Gson LinkedTreeMaps
 * holding "key", "display" and "value" entries. The "final_total" row is drawn bold and gets a
 * divider outside admin order detail, and its value is kept for getFinalValue. Every other row
 * passes through checkMinAmountData. That method broadcasts a minimum-order message on
 * "lbr_min_amount" when the sub-total is below the stored minimum, and an empty message otherwise.
 * Values are number-formatted with a currency code from the optional outlet Bundle.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.utils.GetFormatedNumber;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.LogShowHide;
import com.melnevo.android.utils.SharedPreferencesKey;
import com.melnevo.android.utils.StringUtils;

import java.util.List;

public class BasketPaymentAdapter extends RecyclerView.Adapter<BasketPaymentAdapter.MyViewHolder> {
    public List<LinkedTreeMap> data;
    private int padding = 0;
    /**
     * Row currently being bound; checkMinAmountData reads it, so it must be set before that call.
     */
    private LinkedTreeMap tempValues;
    Activity activity;
    /**
     * Written when the final_total row binds, so it stays null until that row has been bound at
     * least once.
     */
    private String finalValue;
    private String apiId;
    private SharedPreferencesKey sharedPreferencesKey;
    private Double minOrderAmount;
    private Bundle outletBundle;

    public BasketPaymentAdapter(Activity activity, List<LinkedTreeMap> data, String apiId) {
        this.data = data;
        this.activity = activity;
        sharedPreferencesKey = new SharedPreferencesKey(this.activity);
        this.apiId = apiId;
        // Read from the min_order_amount preference. A missing or non-numeric value makes
        // Double.valueOf throw, so it falls back to 0.0 and no non-negative sub-total counts as
        // below it.
        try {
            minOrderAmount = Double.valueOf(sharedPreferencesKey.getString("min_order_amount"));
        } catch (Exception e) {
            minOrderAmount=0.0;
        }
    }

    public Bundle getOutletBundle() {
        return outletBundle;
    }

    public void setOutletBundle(Bundle outletBundle) {
        this.outletBundle = outletBundle;
    }

    public String getFinalValue() {
        return finalValue;
    }

    public void setFinalValue(String finalValue) {
        this.finalValue = finalValue;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_basket_payment, parent, false);
        return new MyViewHolder(view, apiId);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        tempValues = data.get(position);

        // Hidden first, so a recycled holder shows the divider only on the final_total row.
        holder.viewDivider.setVisibility(View.GONE);
        if (String.valueOf(tempValues.get("key")).equalsIgnoreCase("final_total")) {
            // Both branches use the 16sp dimension; only the typeface sets the total apart from
            // the other rows.
            setViewTextSizeAndTypeFace(holder, activity.getResources().getDimension(R.dimen.ctv_16sp), Typeface.BOLD);
            setFinalValue(String.valueOf(tempValues.get("value")));
            if (apiId.equalsIgnoreCase("admin_order_detail")) {
                holder.viewDivider.setVisibility(View.GONE);
            } else {
                holder.viewDivider.setVisibility(View.VISIBLE);
            }
        } else {
            checkMinAmountData();
            setViewTextSizeAndTypeFace(holder, activity.getResources().getDimension(R.dimen.ctv_16sp), Typeface.NORMAL);
        }
        // String.valueOf turns a missing "display" or "value" entry into the text "null".
        holder.tvKey.setText(String.valueOf(tempValues.get("display")));
        // When a Bundle is set, the currency is the outlet Bundle's currency_code, or empty if
        // that is absent; otherwise it is the view's current currency or an empty string.
        holder.tvValue.setNumberFormatText(String.valueOf(tempValues.get("value")),getOutletBundle()!=null? StringUtils.getDefaultString(getOutletBundle().getString("currency_code"),""):(StringUtils.isNotNullNotEmpty(holder.tvValue.getCurrency())?holder.tvValue.getCurrency():""));
    }

    private void setViewTextSizeAndTypeFace(MyViewHolder holder, float finalTotal, int typeface) {
        // Sizes are given in pixels because getDimension has already converted the sp dimension to
        // pixels.
        holder.tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalTotal);
        holder.tvKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalTotal);
        holder.tvKey.setTypeface(typeface);
        holder.tvValue.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return data != null ? data.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView tvKey, tvValue;
        public View viewDivider;
        private LinearLayout llPaymentRow;

        MyViewHolder(View itemView, final String apiId) {
            super(itemView);
            tvKey = (CustomTextView) itemView.findViewById(R.id.tvKey);
            tvValue = (CustomTextView) itemView.findViewById(R.id.tvValue);
            llPaymentRow = (LinearLayout) itemView.findViewById(R.id.llPaymentRow);
            viewDivider = (View) itemView.findViewById(R.id.view_divider);
            if (apiId.equalsIgnoreCase("admin_order_detail")) {
                viewDivider.setVisibility(View.GONE);
            }


        }


    }

    /**
     * Only a "sub_total" row triggers a broadcast. With a minimum of 10 and a sub_total of 8.5, it
     * sends msg_min_amount, the currency_symbol preference and the formatted 10 on
     * "lbr_min_amount"; with 12 it sends an empty message. A non-numeric value is logged through
     * LogShowHide and nothing is sent.
     */
    private void checkMinAmountData() {
        try {
            if (String.valueOf(tempValues.get("key")) != null) {
                if (String.valueOf(tempValues.get("key")).equalsIgnoreCase("sub_total")) {
                    if (Double.parseDouble(String.valueOf(tempValues.get("value"))) < minOrderAmount) {
                        //broadcast the minimum order amount message while the sub total is below it
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("lbr_min_amount").putExtra(IntentKeys.MESSAGE, activity.getResources().getString(R.string.msg_min_amount) + " " + sharedPreferencesKey.getString("currency_symbol") + " " + GetFormatedNumber.GetFormatedNumber(minOrderAmount)));
                    } else {
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("lbr_min_amount").putExtra(IntentKeys.MESSAGE, ""));
                    }
                }

            }
        } catch (Exception e) {
            LogShowHide.LogShowHideMethod(activity, e.getMessage());
        }
    }
}
