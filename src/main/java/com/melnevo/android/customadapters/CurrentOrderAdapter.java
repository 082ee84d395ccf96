/*
 * Lists the user's current orders, one row each. A row shows the outlet name, a status title and
 * sale-type text built by Methods, the sale id prefixed with "#", and a circular outlet photo.
 * Each holder gets this adapter as its Callbacks listener. onEventCallback uses tagInt as an index
 * into the list and hands the chosen order to the HomeScreen tab at index 1.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.melnevo.android.R;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.customadapters.viewholders.CurrentOrderHolder;
import com.melnevo.android.models.CurrentOrder;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.utils.Methods;

import java.util.List;

public class CurrentOrderAdapter extends RecyclerView.Adapter implements Callbacks.OnEventListener {
    private List<CurrentOrder> currentOrders;
    private Activity activity;

    public CurrentOrderAdapter(Activity activity, List<CurrentOrder> currentOrders) {
        this.activity = activity;

        this.currentOrders = currentOrders;
    }

    /**
     * Replaces the list reference without copying, then rebinds every row.
     */
    public void addData(List<CurrentOrder> data) {
        currentOrders = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_current_order_list, parent, false);
        // Passing this adapter makes it the holder's event listener, whose callbacks land in
        // onEventCallback below.
        return new CurrentOrderHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CurrentOrder currentOrder = currentOrders.get(position);
        CurrentOrderHolder holder = (CurrentOrderHolder) viewHolder;
        // The position tag lets a row event identify which order it belongs to.
        holder.itemView.setTag(position);
        holder.ctvOutletName.setText(currentOrder.getOutletName());
        holder.ctvStatus.setText(Methods.getTrackOrderTitle(activity, currentOrder.getStatus(), currentOrder.getOutletName(), currentOrder.getSaleType()));
        holder.ctvType.setText(Methods.getSaleTypeText(activity, currentOrder.getSaleType()));
        // Example: a sale id of 1042 is shown as "#1042".
        holder.ctvOrderId.setText(String.format("#%s", currentOrder.getSaleId()));
        // Loads the outlet photo as a bitmap with the default-user placeholder and turns it into a
        // circular drawable.
        Glide.with(activity).load(currentOrder.getOutletPhoto()).asBitmap().placeholder(ContextCompat.getDrawable(activity, R.drawable.user_default)).centerCrop().into(
                new BitmapImageViewTarget(holder.civOutlet) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.civOutlet.setImageDrawable(circularBitmapDrawable);
                    }
                }
        );


    }


    @Override
    public int getItemCount() {
        return currentOrders.size();
    }


    @Override
    public void onEventCallback(View view, int tagInt, Intent intent, Object... objects) {
        Intent intent1 = new Intent();
        // tagInt must be a valid index into the current list. The order is cast to Parcelable and
        // the activity to HomeScreen, so both casts must hold or this throws.
        CurrentOrder currentOrder = currentOrders.get(tagInt);
        intent1.putExtra("parcel", (Parcelable) currentOrder);
        ((HomeScreen) activity).setTab(1, intent1);
    }

    /**
     * Start and finish events are ignored; only the main callback opens the order.
     */
    @Override
    public void onEventStart(View view, int i, Intent intent, Object... objects) {

    }

    @Override
    public void onEventFinish(View view, int i, Intent intent, Object... objects) {

    }
}
