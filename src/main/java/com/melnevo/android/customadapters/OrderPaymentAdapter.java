package com.melnevo.android.customadapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.utils.LogShowHide;

import java.util.List;

/**
 * Lists payment lines, each a Gson map with "display" and "value" entries. The last line is styled
 * as the summary row.
 */
public class OrderPaymentAdapter extends RecyclerView.Adapter<OrderPaymentAdapter.MyViewHolder> {
    private List<LinkedTreeMap> mDataset;
    private String currencySymbol;

    // Provide a suitable constructor (depends on the kind of dataset)
    public OrderPaymentAdapter(Activity activity, List<LinkedTreeMap> mDataset, String currencySymbol) {
        this.currencySymbol = currencySymbol;
        this.mDataset = mDataset;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_payment_detail, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // With a null or empty list, getItemCount returns 0, so this guard only matters if the
        // list is emptied between layout and bind.
        if (mDataset != null && mDataset.size() > 0) {
            LinkedTreeMap map = mDataset.get(position);
            // the last row is shown in bold
            if (position == mDataset.size() - 1) {
                holder.ctvDisplay.setTypeface(Typeface.BOLD);
                holder.ctvValue.setTypeface(Typeface.BOLD);
            } else {
                // The normal weight must be set explicitly because a recycled holder may still be
                // bold from the last row.
                holder.ctvDisplay.setTypeface(Typeface.NORMAL);
                holder.ctvValue.setTypeface(Typeface.NORMAL);
            }
            try {
                // A missing key is shown as the text "null", not left empty. Any formatting
                // exception is logged, and the value is cleared.
                holder.ctvDisplay.setText(String.valueOf(map.get("display")));
                holder.ctvValue.setNumberFormatText(String.valueOf(map.get("value")), currencySymbol);
            } catch (Exception ex) {
                ex.printStackTrace();
                LogShowHide.LogShowHideMethod(null, ex.toString());
                holder.ctvValue.setText("");
            }
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset == null ? 0 : mDataset.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    class MyViewHolder extends RecyclerView.ViewHolder {
        CustomTextView ctvDisplay, ctvValue;

        MyViewHolder(View itemView) {
            super(itemView);
            ctvDisplay = itemView.findViewById(R.id.ctvDisplay);
            ctvValue = itemView.findViewById(R.id.ctvValue);

        }
    }
}
