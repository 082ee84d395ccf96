/*
 * Shows a list of orders in a RecyclerView, starting with twenty placeholder rows until the first
 * addAll call supplies real data and leaves placeholder mode. One row at a time is highlighted,
 * tracked both by the lastSelected index and by the selected flag of its model. Tapping another
 * row moves that mark, redraws both rows and asks an OrderListController for that order's details.
 * The controller reports back through getData, which ends the event begun in callOrderDetailApi
 * and hands the result to the order-detail callback, so setOnOrderDetailCallback must be called
 * before any detail request finishes.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.controllers.OrderListController;
import com.melnevo.android.controllers.interfaces.NoDataCallback;
import com.melnevo.android.controllers.interfaces.OnEventFire;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.controllers.interfaces.OnOrderDetailInterface;
import com.melnevo.android.customadapters.AppAdapter.AppCustomAdapter;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.customviews.ViewHolder.BottomLoadingViewHolder;
import com.melnevo.android.customviews.ViewHolder.ViewHolderLoading;
import com.melnevo.android.models.OrderListModel;
import com.melnevo.android.utils.ConvertDateTimeFormate;
import com.melnevo.android.utils.GetDateTimeForDisplay;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.ScreenUtils;
import com.melnevo.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends AppCustomAdapter implements OnGetDataListener {

    Activity activity;
    View rootView;
    /**
     * Display mode: 3 means placeholder rows only and 2 means rows come from orderListModels;
     * addAll turns 3 into 2, and callOrderDetailApi sends requests only in mode 2.
     */
    int type = 3;
    private List<OrderListModel> orderListModels = new ArrayList<>();
    /**
     * lastSelected is the list index of the highlighted row; starting at 0 makes the first order
     * the selected one once data arrives.
     */
    private int screenWidth, lastSelected = 0;
    private OnEventFire onEventFire;
    private OrderListController orderListController;
    private OnOrderDetailInterface onOrderDetail;

    public OrderListAdapter(Activity activity, OnEventFire onEventFire) {
        this.activity = activity;
        this.onEventFire = onEventFire;
        screenWidth = ScreenUtils.getScreenWidth(activity);
        // The controller is built for order details and reports its results to this adapter's
        // getData, which is why the adapter registers itself as the controller's listener.
        orderListController = new OrderListController(activity, IntentKeys.ORDER_DETAIL);
        orderListController.setOnGetDataListener(this);
    }

    @Override
    public void addLoadMore() {
        addBottomProgress();
    }

    @Override
    public void removeLoadMore() {
        removeBottomProgress();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View types come from getItemViewType: 2 is an order row, 3 is a placeholder row, and
        // anything else (1, for a null list entry) is the bottom loading row.
        if (viewType == 2) {
            rootView = LayoutInflater.from(activity.getApplicationContext())
                    .inflate(R.layout.item_myorder, parent, false);
            return new ItemViewHolder(rootView);
        } else if (viewType == 3) {
            rootView = LayoutInflater.from(activity.getApplicationContext())
                    .inflate(R.layout.item_myorder_loading, parent, false);
            return new ViewHolderLoading(rootView);
        } else {
            rootView = LayoutInflater.from(activity.getApplicationContext())
                    .inflate(R.layout.layout_loading_item, parent, false);
            return new BottomLoadingViewHolder(rootView);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder viewHolder = (ItemViewHolder) holder;

            final int position = viewHolder.getAdapterPosition();
            OrderListModel orderListModel = orderListModels.get(position);
            // Setting the flag on the model at lastSelected during every bind makes that index
            // count as selected even before any tap, for example row 0 right after the first data
            // arrives.
            orderListModels.get(lastSelected).setSelected(true);

            // The bind position is stored as a tag, and the click listener reads it back to know
            // which row was tapped.
            viewHolder.itemView.setTag(pos);
            viewHolder.ctvTitle.setTag(pos);

            // A row is highlighted, with the arrow shown and dark text, only when it is the
            // lastSelected row and its model is flagged; every other row gets the arrow hidden and
            // light text, which also clears the highlight from recycled views.
            if (lastSelected == pos && orderListModel.isSelected()) {
                viewHolder.ibtnArrow.setVisibility(View.VISIBLE);
                viewHolder.ctvTitle.setTextColor(ContextCompat.getColor(activity, R.color.gray_dark_color));
                viewHolder.ctvOrderId.setTextColor(ContextCompat.getColor(activity, R.color.gray_dark_color));
                viewHolder.ctvOrderDate.setTextColor(ContextCompat.getColor(activity, R.color.gray_dark_color));
            } else {
                viewHolder.ibtnArrow.setVisibility(View.GONE);
                viewHolder.ctvTitle.setTextColor(ContextCompat.getColor(activity, R.color.gray_light_color));
                viewHolder.ctvOrderId.setTextColor(ContextCompat.getColor(activity, R.color.gray_light_color));
                viewHolder.ctvOrderDate.setTextColor(ContextCompat.getColor(activity, R.color.gray_light_color));
            }

            bindData(viewHolder, pos);

            setOnViewClickListener(viewHolder);
        }

    }

    public void setLastSelected(int lastSelected) {
        this.lastSelected = lastSelected;
    }

    public int getLastSelected() {
        return lastSelected;
    }

    public void setOnGetDataListener(OnGetDataListener onGetData) {

    }

    @Override
    public void getData(Result result, int code, String msg) {
        // Called by the controller with the order-detail response; it ends the event that
        // callOrderDetailApi started and forwards the result, while code and msg are not used.
        onEventFire.onEventFinish(0);
        onOrderDetail.onGetOrderDetail(result);
    }

    /**
     * Replaces the model in place, redraws every row, and then requests details again for that
     * same position.
     */
    public void updateItem(int position, OrderListModel orderListModel) {
        orderListModels.set(position, orderListModel);
        notifyDataSetChanged();
        callOrderDetailApi(position);
    }

    public void setNoDataCallback(NoDataCallback noDataCallback) {
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private View viewIndicator;
        private CustomTextView ctvTitle, ctvOrderId, ctvOrderDate;
        private CustomImageView civPhoto;
        private ImageButton ibtnArrow;

        ItemViewHolder(View v) {
            super(v);
            new GetDateTimeForDisplay();
            viewIndicator = v.findViewById(R.id.viewIndicator);
            ctvTitle = v.findViewById(R.id.ctvTitle);
            ctvOrderId = v.findViewById(R.id.ctv_order_id);
            ctvOrderDate = v.findViewById(R.id.ctv_order_date);
            ibtnArrow = v.findViewById(R.id.ibtn_arrow);
        }

    }

    private void bindData(ItemViewHolder holder, int position) {
        // bind data only if it's a normal layout.

        if (orderListModels != null && (orderListModels.size() > 0 & position <= orderListModels.size() - 1)) {
            setCtvTitle(holder, position);
            setViewIndicatorColor(holder, position);
            // The sale id is shown with a leading #, so sale id 1024 is displayed as #1024.
            holder.ctvOrderId.setText(String.format("#%s", orderListModels.get(position).getSaleId()));

            // Order dates arrive as text in the yyyy-MM-dd HH:mm pattern and are reformatted to a
            // day, a short month and a two-digit year.
            holder.ctvOrderDate.setText(ConvertDateTimeFormate.convertDate(orderListModels.get(position).getOrderDate(),
                    "yyyy-MM-dd HH:mm", "dd MMM ''yy"));
        }

    }

    private void setViewIndicatorColor(ItemViewHolder holder, int position) {
        // Status codes map to indicator colors: 0 pending, 1 confirmed, 4 out for delivery, 2
        // completed and 3 cancelled. Any other value, as well as null or empty, leaves the
        // background as it was.
        if (orderListModels.get(position).getRef_status() != null && !orderListModels.get(position).getRef_status().isEmpty()) {
            if (orderListModels.get(position).getRef_status().equalsIgnoreCase("0"))
                holder.viewIndicator.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_pending));
            else if (orderListModels.get(position).getRef_status().equalsIgnoreCase("1"))
                holder.viewIndicator.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_confirmed));
            else if (orderListModels.get(position).getRef_status().equalsIgnoreCase("4"))
                holder.viewIndicator.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_out_of_delivery));
            else if (orderListModels.get(position).getRef_status().equalsIgnoreCase("2"))
                holder.viewIndicator.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_completed));
            else if (orderListModels.get(position).getRef_status().equalsIgnoreCase("3"))
                holder.viewIndicator.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_cancelled));
        }
    }

    private void setCtvTitle(ItemViewHolder holder, int position) {
        // Sale type codes map to titles: 3 delivery, 1 dine in, 4 reservation and 2 take out. An
        // unknown code leaves the text unchanged, and the sale type must not be null because
        // equalsIgnoreCase is called on it.
        if (orderListModels.get(position).getSaleType().equalsIgnoreCase("3"))
            holder.ctvTitle.setText(activity.getString(R.string.delivery));
        else if (orderListModels.get(position).getSaleType().equalsIgnoreCase("1"))
            holder.ctvTitle.setText(activity.getString(R.string.dine_in));
        else if (orderListModels.get(position).getSaleType().equalsIgnoreCase("4"))
            holder.ctvTitle.setText(activity.getString(R.string.reservation));
        else if (orderListModels.get(position).getSaleType().equalsIgnoreCase("2"))
            holder.ctvTitle.setText(activity.getString(R.string.take_out));
    }

    private void setOnViewClickListener(ItemViewHolder holder) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row that is already selected does nothing. Otherwise, with row 0
                // selected and row 3 tapped, row 0 is unflagged and redrawn, lastSelected becomes
                // 3, row 3 is flagged and redrawn, and details for row 3 are requested.
                if ((int) view.getTag() != lastSelected) {
                    orderListModels.get(lastSelected).setSelected(false);
                    notifyItemChanged(lastSelected);
                    lastSelected = (int) view.getTag();
                    orderListModels.get((int) view.getTag()).setSelected(true);
                    notifyItemChanged((int) view.getTag());
                    callOrderDetailApi((int) view.getTag());
                }
            }
        });

    }

    public void callOrderDetailApi(int position) {

        // Requests go out only in data mode with a non-empty list. The sale id must be set on the
        // controller before apiCall, and listeners are then told the event started, with the
        // position and its model.
        if (Utils.isNotNullNotEmpty(orderListModels) && type == 2) {
            orderListController.setSaleId(orderListModels.get(position).getSaleId());
            orderListController.apiCall();
            onEventFire.onEventStart(position, orderListModels.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // In placeholder mode every row is type 3; otherwise a null list entry is drawn as the
        // bottom loading row.
        if (type == 3)
            return type;
        else if (orderListModels.get(position) == null)
            return 1;
        else
            return 2;
    }

    @Override
    public int getItemCount() {
        // Placeholder mode shows twenty rows whatever the list holds.
        return type == 3 ? 20 : orderListModels.size();
    }

    /**
     * The first call leaves placeholder mode and takes the given list as it is, not copied, so
     * later changes by the caller show up here; a null argument becomes an empty list. Later
     * calls append the next page.
     */
    public void addAll(List<OrderListModel> orderListModels) {
        if(type == 3){
            type = 2;
            if (orderListModels == null)
                this.orderListModels = new ArrayList<>();
            else
                this.orderListModels = orderListModels;

        }else {
            if (orderListModels != null)
                this.orderListModels.addAll(orderListModels);
        }
        // registerList receives the backing list after either branch, because the first call swaps
        // in a different list object.
        registerList(this.orderListModels);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<OrderListModel> getOrderListModels() {
        return orderListModels;
    }

    public int getType() {
        return type;
    }

    /**
     * Setting 3 brings back the twenty placeholder rows. Setting 2 shows the list as it stands,
     * enables detail requests, and makes the next addAll append instead of replacing.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setOnOrderDetailCallback(OnOrderDetailInterface onOrderDetail) {
        this.onOrderDetail = onOrderDetail;
    }
}
