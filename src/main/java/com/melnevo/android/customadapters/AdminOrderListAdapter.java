/*
 * Drives an admin's order list in a RecyclerView. It shows 20 loading placeholders until the first
 * addAll, then order rows, plus a bottom-progress row wherever the list holds null. Tapping a row
 * opens the detail screen for a result. Tapping its change button opens a bottom sheet of status
 * radio buttons, trimmed by sale type and current status. Checking a button posts the new status,
 * and on success the row is updated in place or, for the active list when the order is completed
 * or cancelled, removed and handed to the listener. The fields position and selectedOrder carry
 * the tapped order from the button click to the checked-change callback, so they describe
 * whichever sheet was opened last.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.interfaces.OnOrderUpdateByAdmin;
import com.melnevo.android.customadapters.AppAdapter.AppCustomAdapter;
import com.melnevo.android.customadapters.viewholders.AdminOrderListViewHolder;
import com.melnevo.android.customviews.ViewHolder.BottomLoadingViewHolder;
import com.melnevo.android.customviews.ViewHolder.ViewHolderLoading;
import com.melnevo.android.models.AdminOrder;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.activities.AdminOrderDetailActivity;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.ConvertDateTimeFormate;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.Methods;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the checked-change listener itself, so every radio button in the status sheet reports
 * back to onCheckedChanged here.
 */
public class AdminOrderListAdapter extends AppCustomAdapter implements CompoundButton.OnCheckedChangeListener {
    // 3 = loading placeholders, 2 = order item, 1 = bottom progress
    int type = 3;
    /**
     * A null entry is treated as the bottom-progress row by getItemViewType, so every access that
     * expects an order assumes the position holds a real one.
     */
    private List<AdminOrder> orderListModels = new ArrayList<>();
    Activity activity;
    private AppSharedPreferences sharedPreferences;
    /**
     * Assigned on bind and on each click; setViews reads its status to trim the options, so the
     * change-button listener must set it before the sheet is built.
     */
    private AdminOrder selectedOrder;
    /**
     * Reassigned every time a sheet is built, so these always point at the buttons of the most
     * recently opened sheet.
     */
    private RadioButton rbtnConfirmOrder, rbtnInKitchen, rbtnOutForDelivery, rbtnCompleteOrder, rbtnCancelOrder;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Written in onCheckedChanged and read again inside the success callback to update the local
     * order once the server accepts it.
     */
    private String updatedStatus;
    View rootView;
    /**
     * Passed to each view holder and put in intents under "api_key"; the value
     * "admin_active_order" is what turns on archiving in isArchived.
     */
    private String apiId;
    private OnOrderUpdateByAdmin onOrderUpdateByAdmin;

    /**
     * Adapter position of the order whose status sheet is open; set by the change-button listener
     * and used by onCheckedChanged and its success callback.
     */
    private int position;

    public AdminOrderListAdapter(Activity activity, String apiId) {
        this.activity = activity;
        this.sharedPreferences = new AppSharedPreferences(activity);
        this.apiId = apiId;
    }

    public void setOnOrderUpdateByAdmin(OnOrderUpdateByAdmin onOrderUpdateByAdmin) {
        this.onOrderUpdateByAdmin = onOrderUpdateByAdmin;
    }

    @Override
    public int getItemViewType(int position) {
        // In placeholder mode every row is type 3 without touching the list, which may still be
        // empty; otherwise null maps to 1 and an order to 2, e.g. list [a, b, null] gives types 2,
        // 2, 1.
        return type == 3 ? type : (orderListModels.get(position) == null) ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        // Twenty fixed placeholder rows fill the screen while the first page loads.
        return type == 3 ? 20 : orderListModels.size();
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Click listeners are attached once per holder here and find their order through the view
        // tag at click time, because holders are recycled across positions.
        if (viewType == 2) {
            rootView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.item_order_list_admin, viewGroup, false);
            AdminOrderListViewHolder myViewHolder = new AdminOrderListViewHolder(activity, rootView, apiId);
            setOnViewClickListener(myViewHolder);
            return myViewHolder;
        } else if (viewType == 3) {
            rootView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.item_home_resraurant_list_loding, viewGroup, false);
            return new ViewHolderLoading(rootView);
        } else {
            // Every other view type, including 1 for a null entry, gets the bottom loading row.
            rootView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.layout_loading_item, viewGroup, false);
            return new BottomLoadingViewHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof AdminOrderListViewHolder) {
            AdminOrderListViewHolder myViewHolder = (AdminOrderListViewHolder) viewHolder;
            selectedOrder = orderListModels.get(myViewHolder.getAdapterPosition());
            // Tags must be refreshed on every bind, since a recycled holder would otherwise still
            // point its click listeners at its previous position.
            setTags(myViewHolder, position);
            bindData(myViewHolder, position);
        }
    }

    private void setTags(AdminOrderListViewHolder myViewHolder, int position) {
        myViewHolder.itemView.setTag(position);
        myViewHolder.btnChangeOrder.setTag(position);
    }

    private void bindData(AdminOrderListViewHolder myViewHolder, int position) {
        if (orderListModels!=null){
            AdminOrder model = orderListModels.get(position);

            // The single & evaluates both sides; the result is true only for a position from 0 to
            // size-1, e.g. size 3 and position 2 passes, position 3 does not.
            boolean isValidPosition = orderListModels.size() > 0 & position <= orderListModels.size()-1;
            if (isValidPosition) {
                setViewIndicatorColor(myViewHolder, position);
                setSaleTypeData(model,myViewHolder);
                myViewHolder.ctvOrderId.setText(String.format("#%s", orderListModels.get(position).getSaleId()));
                myViewHolder.ctvOrderStatus.setText(Methods.setStatus(activity, model.getStatus()));
                // Reformats the stored "yyyy-MM-dd HH:mm" value into day, short month, year and
                // 12-hour time with AM/PM; appending the empty string leaves the result unchanged.
                myViewHolder.ctvDate.setText(String.format("%s%s", ConvertDateTimeFormate.convertDate(orderListModels.get(position).getSaleCompleteDate(), "yyyy-MM-dd HH:mm", "dd MMM yyyy, hh:mm a"), ""));
                setOutletImage(myViewHolder,model);
                myViewHolder.ctvOutletName.setText(model.getOutletName());
                myViewHolder.ctvOrderBilling.setText(String.format("%s %s", model.getCurrencyCode(), model.getFinalTotal()));
                myViewHolder.ctvBuyerName.setText(model.getFullName());
            }

        }
    }

    private void setViewIndicatorColor(AdminOrderListViewHolder myViewHolder, int position) {
        // Status codes map to colours: 0 pending, 1 confirmed, 4 out for delivery, 2 completed, 3
        // cancelled. A null, empty or other code such as 5 sets nothing, so a recycled holder
        // keeps its previous colour.
        if (orderListModels.get(position).getStatus()==null||orderListModels.get(position).getStatus().isEmpty()) {

        }
        else if (orderListModels.get(position).getStatus().equalsIgnoreCase("0")) {
            myViewHolder.viewIndicator.setBackgroundColor(ContextCompat.getColor(activity,R.color.color_pending));
        } else if (orderListModels.get(position).getStatus().equalsIgnoreCase("1")) {
            myViewHolder.viewIndicator.setBackgroundColor(ContextCompat.getColor(activity,R.color.color_confirmed));
        } else if (orderListModels.get(position).getStatus().equalsIgnoreCase("4")) {
            myViewHolder.viewIndicator.setBackgroundColor(ContextCompat.getColor(activity,R.color.color_out_of_delivery));
        } else if (orderListModels.get(position).getStatus().equalsIgnoreCase("2")) {
            myViewHolder.viewIndicator.setBackgroundColor(ContextCompat.getColor(activity,R.color.color_completed));
        } else if (orderListModels.get(position).getStatus().equalsIgnoreCase("3")) {
            myViewHolder.viewIndicator.setBackgroundColor(ContextCompat.getColor(activity,R.color.color_cancelled));
        }
    }

    private void setSaleTypeData(AdminOrder model, AdminOrderListViewHolder myViewHolder) {
        // Sale type codes are 3 delivery, 1 dine-in, 4 reservation and 2 take-out; any other value
        // leaves the recycled text as it was, and the sale type must not be null.
        if (model.getSaleType().equalsIgnoreCase("3")) {
            myViewHolder.ctvSaleType.setText(activity.getString(R.string.delivery));
        } else if (model.getSaleType().equalsIgnoreCase("1")) {
            myViewHolder.ctvSaleType.setText(activity.getString(R.string.dine_in));
        } else if (model.getSaleType().equalsIgnoreCase("4")) {
            myViewHolder.ctvSaleType.setText(activity.getString(R.string.reservation));
        } else if (model.getSaleType().equalsIgnoreCase("2")) {
            myViewHolder.ctvSaleType.setText(activity.getString(R.string.take_out));
        }
    }

    private void setOutletImage(AdminOrderListViewHolder myViewHolder, AdminOrder model) {
        // Glide shows a half-size thumbnail first, then the full outlet photo.
        Glide.with(activity).load(model.getOutletPhoto()).thumbnail(.5f).into(myViewHolder.ivOutlet);
    }



    private void setOnViewClickListener(final AdminOrderListViewHolder viewHolder) {
        setItemViewClickListener(viewHolder);
        setOrderStatusClickListener(viewHolder);
    }

    private void setItemViewClickListener(final AdminOrderListViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the position from the last bind, which is the row the user tapped.
                selectedOrder = orderListModels.get((int) v.getTag());
                startDetailActivity(selectedOrder, (int) v.getTag());
            }
        });
    }

    private void setOrderStatusClickListener(final AdminOrderListViewHolder viewHolder) {
        viewHolder.btnChangeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOrder = orderListModels.get((int) v.getTag());
                // Stored so onCheckedChanged knows which order to update after the sheet closes
                // over it.
                position = (int) v.getTag();
                initBottomSheet((int) v.getTag(),selectedOrder);

            }
        });
    }

    private void startDetailActivity(AdminOrder selectedOrder,int position) {
        Intent intent = new Intent(activity, AdminOrderDetailActivity.class);
        intent.putExtra("api_key", apiId);
        intent.putExtra("parcel", (Parcelable) selectedOrder);
        intent.putExtra(IntentKeys.POSITION, position);
        // Request code 301 identifies this launch in the hosting activity's result handling.
        activity.startActivityForResult(intent,301);
    }

    private void initBottomSheet(Integer position, AdminOrder adminOrderModel) {
        // A fresh dialog and view are inflated on each tap, and setViews rebinds the radio-button
        // fields to them.
        mBottomSheetDialog = new BottomSheetDialog(activity);
        View modalbottomSheet = activity.getLayoutInflater().inflate(R.layout.dialog_order_status, null);
        setViews(modalbottomSheet,position,adminOrderModel);
        setListener(modalbottomSheet);
        mBottomSheetDialog.setContentView(modalbottomSheet);
        mBottomSheetDialog.show();
    }

    private void setViews(View modalbottomSheet, Integer position, AdminOrder orderData) {
        rbtnConfirmOrder = modalbottomSheet.findViewById(R.id.rbtn_confirm_order);
        rbtnInKitchen = modalbottomSheet.findViewById(R.id.rbtn_in_kitchen);
        rbtnOutForDelivery = modalbottomSheet.findViewById(R.id.rbtn_out_for_delivery);
        rbtnCompleteOrder = modalbottomSheet.findViewById(R.id.rbtn_complete_order);
        rbtnCancelOrder = modalbottomSheet.findViewById(R.id.rbtn_cancel_order);

        rbtnConfirmOrder.setTypeface(TypeFaceInstance.getRegularFont(activity));
        rbtnOutForDelivery.setTypeface(TypeFaceInstance.getRegularFont(activity));
        rbtnCompleteOrder.setTypeface(TypeFaceInstance.getRegularFont(activity));
        rbtnCancelOrder.setTypeface(TypeFaceInstance.getRegularFont(activity));
        rbtnInKitchen.setTypeface(TypeFaceInstance.getRegularFont(activity));

        // Reservations lose the delivery and kitchen options and use reservation wording for
        // confirm, complete and cancel.
        if (isReservation(orderData)) {
            rbtnOutForDelivery.setVisibility(View.GONE);
            rbtnInKitchen.setVisibility(View.GONE);
            rbtnCancelOrder.setText(activity.getString(R.string.label_cancel_reservation));
            rbtnCompleteOrder.setText(activity.getString(R.string.label_complete_reservation));
            rbtnConfirmOrder.setText(activity.getString(R.string.label_confirm_reservation));

        } else {
            rbtnCancelOrder.setText(activity.getString(R.string.label_cancel_order));
            rbtnCompleteOrder.setText(activity.getString(R.string.label_complete_order));
            rbtnConfirmOrder.setText(activity.getString(R.string.label_confirm_order));
        }


        // Runs after the reservation branch, so for every sale type out-for-delivery ends up
        // visible only for delivery orders (sale type 3).
        if(isDeliveryType(orderData)){
            rbtnOutForDelivery.setVisibility(View.VISIBLE);
        }else {
            rbtnOutForDelivery.setVisibility(View.GONE);
        }

        // Uses selectedOrder, which the change-button listener set to the same order that was
        // passed in as orderData.
        setPreselection(selectedOrder.getStatus());
    }


    private void setListener(View modalbottomSheet) {
        // All five buttons share one callback, which tells them apart by view id.
        rbtnConfirmOrder.setOnCheckedChangeListener(this);
        rbtnInKitchen.setOnCheckedChangeListener(this);
        rbtnCancelOrder.setOnCheckedChangeListener(this);
        rbtnCompleteOrder.setOnCheckedChangeListener(this);
        rbtnOutForDelivery.setOnCheckedChangeListener(this);
    }

    private boolean isReservation(AdminOrder orderData) {
       return orderData.getSaleType().equalsIgnoreCase("4");
    }

    private boolean isDeliveryType(AdminOrder orderData) {
        return orderData.getSaleType().equalsIgnoreCase("3");
    }
    private boolean isDineIn(AdminOrder orderData) {
        return orderData.getSaleType().equalsIgnoreCase("1");
    }



    // Hides the options for statuses the order has already reached
    private void setPreselection(String status) {

        // Each later status hides more steps. Status 1 hides confirm; 5 also hides in-kitchen; 4
        // also hides out-for-delivery; 2 leaves only cancel. A 0 or 3 hides nothing, e.g. status 4
        // leaves complete and cancel.
        if (status.equalsIgnoreCase("1")){
            rbtnConfirmOrder.setVisibility(View.GONE);
        }
        else if (status.equalsIgnoreCase("5")){
            rbtnConfirmOrder.setVisibility(View.GONE);
            rbtnInKitchen.setVisibility(View.GONE);
        }
        else if (status.equalsIgnoreCase("4")){
            rbtnInKitchen.setVisibility(View.GONE);
            rbtnConfirmOrder.setVisibility(View.GONE);
            rbtnOutForDelivery.setVisibility(View.GONE);
        }

        else if (status.equalsIgnoreCase("2")){
            rbtnInKitchen.setVisibility(View.GONE);
            rbtnConfirmOrder.setVisibility(View.GONE);
            rbtnOutForDelivery.setVisibility(View.GONE);
            rbtnCompleteOrder.setVisibility(View.GONE);
        }


    }


    public void addAll(List<AdminOrder> newList, int page) {
        // The first call ends placeholder mode and adopts the caller's list object itself, or a
        // new empty list for null, whatever the page. Later calls clear and refill on page 1 and
        // append on other pages, changing that same list object.
        if (type == 3) {
            type = 2;
            if (newList==null){
                orderListModels = new ArrayList<>();
            }else {
                this.orderListModels = newList;
            }
        } else if (page == 1) {
            orderListModels.clear();
            orderListModels.addAll(newList);
        } else {
            orderListModels.addAll(newList);
        }
        registerList(orderListModels);
        // A full refresh is needed because the row count and view types can change completely,
        // e.g. from 20 placeholders to the real rows.
        notifyDataSetChanged();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only a check starts a request, since switching radio buttons also fires for the one
        // being unchecked with b false.
        if (b) {
            final AdminOrder order = orderListModels.get(position);
            JsonObject body = new JsonObject();
            body.addProperty("sale_id", order.getSaleId());
            body.addProperty("login_token", sharedPreferences.getString("login_token"));
            // View ids map to status codes: confirm 1, in-kitchen 5, out-for-delivery 4, complete
            // 2, cancel 3. An unmatched id keeps the previous updatedStatus.
            if (compoundButton.getId() == R.id.rbtn_confirm_order) {
                updatedStatus = "1";
            } else if (compoundButton.getId() == R.id.rbtn_in_kitchen) {
                updatedStatus = "5";
            } else if (compoundButton.getId() == R.id.rbtn_out_for_delivery) {
                updatedStatus = "4";
            } else if (compoundButton.getId() == R.id.rbtn_complete_order) {
                updatedStatus = "2";
            } else if (compoundButton.getId() == R.id.rbtn_cancel_order) {
                updatedStatus = "3";
            }
            body.addProperty("status", updatedStatus);

            APIResponse apiResponse = new APIResponse() {
                @Override
                public void onSuccess(Result result) {
                    // The local order changes only after the server succeeds; onFail does nothing,
                    // so the sheet stays open and the row keeps its old status.
                    order.setStatus(updatedStatus);
                    mBottomSheetDialog.dismiss();
                    updateItem(order,position);

                }

                @Override
                public void onFail(Result result) {

                }
            };

            new RestClient().apiCall(activity, apiResponse, RestClient.getClient().adminSaleStatusUpdate(body), true);
        }
    }

    public void updateItem(AdminOrder selectedOrder, int position) {
        // An order leaving the active list is removed; any other update replaces the entry at the
        // same position.
        if (isArchived(selectedOrder)) {
            removeArchivedData(selectedOrder, position);
        } else {
            orderListModels.set(position, selectedOrder);
        }
        // Refreshes every row, since a removal shifts the positions stored in the tags of all
        // later rows.
        notifyDataSetChanged();
        // Checked again after the list changes; the order itself is unchanged, so the result
        // matches the first check.
        if (isArchived(selectedOrder)) {
            updateArchive(selectedOrder, position);
        }
    }

    private boolean isArchived(AdminOrder selectedOrder) {
        // True only in the active-orders list for completed (2) or cancelled (3) orders, e.g.
        // "admin_active_order" with status "3" gives true, while any other apiId always gives
        // false.
        return this.apiId.equalsIgnoreCase("admin_active_order") && (selectedOrder.getStatus().equalsIgnoreCase("2") || selectedOrder.getStatus().equalsIgnoreCase("3"));
    }

    private void removeArchivedData(AdminOrder selectedOrder, int position) {
        // The position must still index this order; removing it moves every later order up by one.
        orderListModels.remove(position);
    }

    private void updateArchive(AdminOrder selectedOrder, int position) {
        Intent intent = new Intent();
        intent.putExtra("api_key", apiId);
        intent.putExtra("parcel", (Parcelable) selectedOrder);
        intent.putExtra(IntentKeys.POSITION, position);
        // The listener is optional; without one an archived order just disappears from this list.
        if (onOrderUpdateByAdmin != null)
            onOrderUpdateByAdmin.onOrderUpdateByAdmin(intent);
    }

}
