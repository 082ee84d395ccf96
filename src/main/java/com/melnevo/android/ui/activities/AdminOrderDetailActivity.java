/*
 * Shows one admin-side order or reservation, passed in as a parcel, and lets the admin move it
 * through its status codes. iniControl reads the intent extras into fields that every later step
 * depends on. setListener then asks AdminOrderDetailController for the full detail, which returns
 * through onGetOrderDetail to fill the request, guest, date, item and payment views. Checking a
 * radio button in the status bottom sheet stores its code in updatedStatus and posts it, and
 * onSuccess or onFail then commits or rolls back that code. For active orders the back arrow
 * returns the possibly changed order through sendResult.
 */
package com.melnevo.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Parcelable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.AdminOrderDetailController;
import com.melnevo.android.controllers.interfaces.OnGetOrderDetail;
import com.melnevo.android.customadapters.BasketMenuAdapter;
import com.melnevo.android.customadapters.OrderDetailAdapter;
import com.melnevo.android.customadapters.OrderPaymentAdapter;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomLineTextView;
import com.melnevo.android.customviews.CustomRoundImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.AdminOrder;
import com.melnevo.android.models.BasketModel;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.ConvertDateTimeFormate;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.Methods;

import java.util.ArrayList;
import java.util.List;

public class AdminOrderDetailActivity extends BaseActivity implements OnGetOrderDetail, CompoundButton.OnCheckedChangeListener, APIResponse {

    /**
     * Items shown in rvItems; starts empty and is replaced by the list passed to onGetOrderDetail.
     */
    private List<BasketModel> basketList = new ArrayList<>();
    private BasketMenuAdapter basketMenuAdapter;
    /**
     * Reassigned each time initBottomSheet inflates a new sheet, so they always point at the
     * buttons of the sheet last opened.
     */
    private RadioButton rbtnConfirmOrder, rbtnCancelOrder, rbtnInKitchen, rbtnOutForDelivery, rbtnCompleteOrder;
    private OrderDetailAdapter orderDetailAdapter;
    private BottomSheetDialog mBottomSheetDialog;
    private AppSharedPreferences sharedPreferences;
    private AdminOrder mAdminOrder;
    private OrderPaymentAdapter orderPaymentAdapter;
    /**
     * updatedStatus holds the status code being sent or last confirmed: it is seeded from the
     * order, set by onCheckedChanged, and reset to the order's stored status by onFail. apiKey
     * decides whether the screen acts on an archived or an active order.
     */
    private String updatedStatus, apiKey;
    private AdminOrderDetailController adminOrderDetailController;
    /**
     * Row index of this order in the calling screen, echoed back unchanged by sendResult.
     */
    private int position;


    @BindView(R.id.layout_root_linear)
    LinearLayout layoutRootLinear;
    @BindView(R.id.ctvTitle)
    CustomTextView ctvTitle;
    @BindView(R.id.tvRight)
    CustomTextView tvRight;
    @BindView(R.id.ctv_notification_badge)
    CustomTextView ctvNotificationBadge;
    @BindView(R.id.ivLeft)
    CustomImageView ivLeft;
    @BindView(R.id.ivRight)
    CustomImageView ivRight;
    @BindView(R.id.layout_relative)
    RelativeLayout layoutRelative;
    @BindView(R.id.ctv_name_title)
    CustomTextView ctvNameTitle;
    @BindView(R.id.ctv_status)
    CustomTextView ctvStatus;
    @BindView(R.id.ctv_full_name)
    CustomTextView ctvFullName;
    @BindView(R.id.ctv_date_time)
    CustomTextView ctvDateTime;
    @BindView(R.id.layout_nestedScrollView)
    NestedScrollView layoutNestedScrollView;
    @BindView(R.id.civ_photo)
    CustomRoundImageView civPhoto;
    @BindView(R.id.ctv_at_venue)
    CustomTextView ctvAtVenue;
    @BindView(R.id.ctv_payment)
    CustomTextView ctvPayment;
    @BindView(R.id.cbtn_order_status)
    CustomGradientBtn cbtnOrderStatus;
    @BindView(R.id.ctv_order_received_date)
    CustomTextView ctvOrderReceivedDate;
    @BindView(R.id.ctv_request)
    CustomTextView ctvRequest;
    @BindView(R.id.ctv_no_of_guest)
    CustomTextView ctvNoOfGuest;
    @BindView(R.id.rv_items)
    RecyclerView rvItems;
    @BindView(R.id.ctv_order_summary)
    CustomLineTextView ctvOrderSummary;
    @BindView(R.id.rv_payments)
    RecyclerView rvPayments;

    @Override
    public int setLayout() {
        return R.layout.activity_admin_order_detail;
    }

    @Override
    public void iniControl() {
        // Created before anything else because updateData, updatePaymentInfo and onCheckedChanged
        // all read the currency code or login token from it.
        sharedPreferences = new AppSharedPreferences(this);
        if (getIntent() != null) {
            if (getIntent().getParcelableExtra("parcel") != null)
                mAdminOrder = getIntent().getParcelableExtra("parcel");
            // A missing POSITION extra reads as 0, so position is 0 both when the extra is absent
            // and when it really is 0.
            if (getIntent().getIntExtra(IntentKeys.POSITION, 0) != 0)
                position = getIntent().getIntExtra(IntentKeys.POSITION, 0);
            else
                position = 0;
            if (getIntent().getStringExtra("api_key") != null)
                apiKey = getIntent().getStringExtra("api_key");
            // Starts the pending status equal to the stored one, so setPreselection hides the
            // right options even before any change.
            if (mAdminOrder != null)
                updatedStatus = mAdminOrder.getStatus();
        }
        adminOrderDetailController = new AdminOrderDetailController(this, this);

    }

    @Override
    public void initlayouts() {
        setTypeSpecificViews();
        setRvItems();
        setRvPayment();
        setData();
    }

    private void setTypeSpecificViews() {
        if (mAdminOrder != null) {
            // Sale type "4" is a reservation (see setData); it has no order summary and its date
            // label reads as a reservation date.
            if (mAdminOrder.getSaleType().equalsIgnoreCase("4")) {
                ctvOrderSummary.setVisibility(View.GONE);
                // This label text is reused as the title when updateData later adds the received
                // date, so it must be set before the detail arrives.
                ctvOrderReceivedDate.setText(getString(R.string.reservation_received_date).toUpperCase());
            } else {
                ctvOrderSummary.setVisibility(View.VISIBLE);
                ctvOrderReceivedDate.setText(getString(R.string.order_received_date).toUpperCase());
            }
        }
    }

    private void setRvItems() {
        // Turns off the list's own nested scrolling, so it does not handle nested scroll gestures
        // itself and the page scrolls as a whole.
        rvItems.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvItems.setLayoutManager(linearLayoutManager);
        rvItems.setHasFixedSize(true);
        rvItems.setItemViewCacheSize(20);

        orderDetailAdapter = new OrderDetailAdapter(this);
        orderDetailAdapter.setHasStableIds(true);
        orderDetailAdapter.setType(3);
        // basketList is still empty here; the real items are added in updateMenuItem once the
        // detail call returns.
        orderDetailAdapter.addAll(basketList);

        rvItems.setAdapter(orderDetailAdapter);
    }

    /**
     * Only the layout is prepared here; the adapter is attached in updatePaymentInfo when the
     * payment list arrives.
     */
    private void setRvPayment() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvPayments.setLayoutManager(linearLayoutManager);
        rvPayments.setHasFixedSize(true);
        rvPayments.setItemViewCacheSize(20);
    }

    private void setData() {
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);
        ivRight.setVisibility(View.GONE);

        if (mAdminOrder != null) {
            // Maps the sale type code to its label: "1" dine-in, "2" take-out, "3" delivery, "4"
            // reservation; any other code leaves the label unchanged.
            if (mAdminOrder.getSaleType().equalsIgnoreCase("1")) {
                ctvAtVenue.setText(getString(R.string.dine_in).toUpperCase());
            } else if (mAdminOrder.getSaleType().equalsIgnoreCase("4")) {
                ctvAtVenue.setText(getString(R.string.reservation_at));
            } else if (mAdminOrder.getSaleType().equalsIgnoreCase("2")) {
                ctvAtVenue.setText(getString(R.string.take_out));
            } else if (mAdminOrder.getSaleType().equalsIgnoreCase("3")) {
                ctvAtVenue.setText(getString(R.string.delivery));
            }

            ctvNameTitle.setText(mAdminOrder.getOutletName());
            ctvStatus.setText(Methods.setSpannableTitleValue(this, getString(R.string.order_status), Methods.setStatus(this, mAdminOrder.getStatus())));
            ctvFullName.setText(Methods.setSpannableTitleValue(this, getString(R.string.full_name), mAdminOrder.getFullName()));
            // Reformats the completion date from the pattern "yyyy-MM-dd HH:mm" to "dd MMM yyyy,
            // hh:mm a", a day-month-year form with a 12-hour clock.
            ctvDateTime.setText(Methods.setSpannableTitleValue(this, getString(R.string.label_order_date_time),
                    ConvertDateTimeFormate.convertDate(mAdminOrder.getSaleCompleteDate(), "yyyy-MM-dd HH:mm", "dd MMM yyyy, hh:mm a")));
            Glide.with(this).load(mAdminOrder.getOutletPhoto()).into(civPhoto);
        }

    }

    @Override
    public void setCustomTitleBar() {
        // Reservations and orders share this screen; only the title and status button wording
        // differ.
        if (mAdminOrder != null) {
            if (mAdminOrder.getSaleType().equalsIgnoreCase("4")) {
                ctvTitle.setText(getString(R.string.reservation_detail));
                cbtnOrderStatus.setText(getString(R.string.label_change_reservation_status));
            } else {
                ctvTitle.setText(getString(R.string.order_detail));
                cbtnOrderStatus.setText(getString(R.string.label_change_order_status));
            }

        }
        ctvNotificationBadge.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Archived orders close without returning data; active orders go through
                // sendResult so the caller gets the current status. Any other apiKey makes the
                // arrow do nothing.
                if (apiKey.equalsIgnoreCase("admin_archive_order")) {

                    finish();
                } else if (apiKey.equalsIgnoreCase("admin_active_order")) {
                    sendResult();
                }
            }
        });
        // Starts the detail fetch; its result arrives in onGetOrderDetail, or error on failure.
        adminOrderDetailController.apiCall(mAdminOrder.getSaleId());

        if (apiKey.equalsIgnoreCase("admin_archive_order")) {
            // Archived orders cannot change status, so the button that opens the status sheet is
            // hidden.
            cbtnOrderStatus.setVisibility(View.GONE);
        }

        cbtnOrderStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBottomSheet();
            }
        });
    }

    /**
     * <p>Returns the order, its list position and the api key to the calling screen and closes this one</p>
     */

    public void sendResult() {
        Intent intent = new Intent();
        // mAdminOrder carries the status committed in onSuccess, so the caller sees any change
        // made here.
        intent.putExtra("parcel", (Parcelable) mAdminOrder);
        intent.putExtra(IntentKeys.POSITION, position);
        intent.putExtra("api_key", apiKey);

        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    private void initBottomSheet() {
        // A fresh dialog and view are built on every tap, so visibility hidden in an earlier sheet
        // does not carry over.
        mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_order_status, null);
        // setViews must run before the listener step, because that step registers on the button
        // fields that setViews fills.
        setViews(sheetView);
        setListener(sheetView);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
    }

    private void setViews(View mSheetView) {
        rbtnConfirmOrder = (RadioButton) mSheetView.findViewById(R.id.rbtn_confirm_order);
        rbtnOutForDelivery = (RadioButton) mSheetView.findViewById(R.id.rbtn_out_for_delivery);
        rbtnCompleteOrder = (RadioButton) mSheetView.findViewById(R.id.rbtn_complete_order);
        rbtnCancelOrder = (RadioButton) mSheetView.findViewById(R.id.rbtn_cancel_order);
        rbtnInKitchen = (RadioButton) mSheetView.findViewById(R.id.rbtn_in_kitchen);

        rbtnConfirmOrder.setTypeface(TypeFaceInstance.getRegularFont(this));
        rbtnOutForDelivery.setTypeface(TypeFaceInstance.getRegularFont(this));
        rbtnCompleteOrder.setTypeface(TypeFaceInstance.getRegularFont(this));
        rbtnCancelOrder.setTypeface(TypeFaceInstance.getRegularFont(this));
        rbtnInKitchen.setTypeface(TypeFaceInstance.getRegularFont(this));

        // Reservations hide the kitchen and delivery steps and use reservation wording for the
        // other three.
        if (isReservation(mAdminOrder)){
            rbtnOutForDelivery.setVisibility(View.GONE);
            rbtnInKitchen.setVisibility(View.GONE);
            rbtnCancelOrder.setText(getString(R.string.label_cancel_reservation));
            rbtnCompleteOrder.setText(getString(R.string.label_complete_reservation));
            rbtnConfirmOrder.setText(getString(R.string.label_confirm_reservation));
        }else{
            rbtnCancelOrder.setText(getString(R.string.label_cancel_order));
            rbtnCompleteOrder.setText(getString(R.string.label_complete_order));
            rbtnConfirmOrder.setText(getString(R.string.label_confirm_order));
        }

        // Runs after the reservation branch, so out-for-delivery shows only for sale type "3"; a
        // reservation ("4") keeps it hidden.
        if (isDeliveryType(mAdminOrder))
            rbtnOutForDelivery.setVisibility(View.VISIBLE);
        else
            rbtnOutForDelivery.setVisibility(View.GONE);


        // Preselection runs last, so it can still hide out-for-delivery after the delivery check
        // made it visible; only active orders are trimmed.
        if (mAdminOrder != null && updatedStatus != null && apiKey.equalsIgnoreCase("admin_active_order"))
            setPreselection(updatedStatus);

    }

    private void setListener(View mSheetView) {
        rbtnConfirmOrder.setOnCheckedChangeListener(this);
        rbtnCancelOrder.setOnCheckedChangeListener(this);
        rbtnInKitchen.setOnCheckedChangeListener(this);
        rbtnCompleteOrder.setOnCheckedChangeListener(this);
        rbtnOutForDelivery.setOnCheckedChangeListener(this);
    }

    // Hides the status options that the order has already passed
    private void setPreselection(String status) {
        // Codes match those set in onCheckedChanged. For example, status "5" (in kitchen) on a
        // delivery order hides confirm and in-kitchen and leaves out-for-delivery, complete and
        // cancel. Status "3" (cancelled) hides nothing.
        if (status.equalsIgnoreCase("1")) {
            rbtnConfirmOrder.setVisibility(View.GONE);
        } else if (status.equalsIgnoreCase("5")) {
            rbtnConfirmOrder.setVisibility(View.GONE);
            rbtnInKitchen.setVisibility(View.GONE);
        } else if (status.equalsIgnoreCase("4")) {
            rbtnInKitchen.setVisibility(View.GONE);
            rbtnConfirmOrder.setVisibility(View.GONE);
            rbtnOutForDelivery.setVisibility(View.GONE);
        } else if (status.equalsIgnoreCase("2")) {
            rbtnInKitchen.setVisibility(View.GONE);
            rbtnConfirmOrder.setVisibility(View.GONE);
            rbtnOutForDelivery.setVisibility(View.GONE);
            rbtnCompleteOrder.setVisibility(View.GONE);
        }

    }

    @Override
    public void error(String message) {
    }

    @Override
    public void onGetOrderDetail(Intent intent, List<BasketModel> basketItems, List<LinkedTreeMap> payments) {

        updateData(intent);
        // A null item list shows the guest count in place of the order summary and items.
        if (basketItems != null) {
            updateMenuItem(basketItems);
        } else {
            ctvNoOfGuest.setVisibility(View.VISIBLE);
            ctvOrderSummary.setVisibility(View.GONE);
            rvItems.setVisibility(View.GONE);
        }

        updatePaymentInfo(intent, payments);

    }

    private void updateData(Intent intent) {
        // Each field falls back to the placeholder string when its extra is missing or empty, so
        // the title is always shown.
        if (intent.getStringExtra("user_comment") != null && !intent.getStringExtra("user_comment").isEmpty())
            ctvRequest.setText(Methods.setSpannableTitleValue(this, getString(R.string.special_request), intent.getStringExtra("user_comment")));
        else
            ctvRequest.setText(Methods.setSpannableTitleValue(this, getString(R.string.special_request), getString(R.string.placeholder)));

        if (intent.getStringExtra("no_of_guest") != null && !intent.getStringExtra("no_of_guest").isEmpty())
            ctvNoOfGuest.setText(Methods.setSpannableTitleValue(this, getString(R.string.numbers_of_guest), intent.getStringExtra("no_of_guest")));
        else
            ctvNoOfGuest.setText(Methods.setSpannableTitleValue(this, getString(R.string.numbers_of_guest), getString(R.string.placeholder)));

        // The creation date is converted from UTC to local time and shown in the same "dd MMM
        // yyyy, hh:mm a" form as the order date.
        if (intent.getStringExtra("c_date") != null && !intent.getStringExtra("c_date").isEmpty())
            ctvOrderReceivedDate.setText(Methods.setSpannableTitleValue(this, ctvOrderReceivedDate.getText().toString(),
                    ConvertDateTimeFormate.convertUTCToLocalDate(intent.getStringExtra("c_date"),
                            "yyyy-MM-dd HH:mm", "dd MMM yyyy, hh:mm a")));
        else
            ctvOrderReceivedDate.setText(Methods.setSpannableTitleValue(this, ctvOrderReceivedDate.getText().toString(), getString(R.string.placeholder)));

        // The currency falls back to the code saved in shared preferences when the response has
        // none.
        if (intent.getStringExtra("currency_code") != null && !intent.getStringExtra("currency_code").isEmpty())
            orderDetailAdapter.setCurrencyCode(intent.getStringExtra("currency_code"));
        else
            orderDetailAdapter.setCurrencyCode(sharedPreferences.getString("currency_code"));
    }

    private void updateMenuItem(List<BasketModel> basketItems) {
        ctvNoOfGuest.setVisibility(View.GONE);
        orderDetailAdapter.removeLoadMore();
        ctvOrderSummary.setVisibility(View.VISIBLE);
        rvItems.setVisibility(View.VISIBLE);

        // The field is replaced by the caller's list and the same list is handed to the adapter.
        basketList = basketItems;
        orderDetailAdapter.addAll(basketList);
    }

    private void updatePaymentInfo(Intent intent, List<LinkedTreeMap> payments) {
        // The payment line shows only when both type and status are present, as "type (status)";
        // otherwise the whole line is hidden.
        if (intent.getStringExtra("payment_type") != null && !intent.getStringExtra("payment_type").isEmpty()
                && intent.getStringExtra("payment_status") != null && !intent.getStringExtra("payment_status").isEmpty())
            ctvPayment.setText(Methods.setSpannableTitleValue(this, getString(R.string.payment), String.format("%s (%s)",
                    Methods.setPaymentType(this, intent.getStringExtra("payment_type")), Methods.setStatus(this, intent.getStringExtra("payment_status")))));
        else
            ctvPayment.setVisibility(View.GONE);

        // Unlike updateData, this fallback applies only when the currency extra is null; an empty
        // code is passed to the adapter as it is.
        OrderPaymentAdapter paymentAdapter = new OrderPaymentAdapter(this, payments,
                (intent.getStringExtra("currency_code") != null) ? intent.getStringExtra("currency_code") : sharedPreferences.getString("currency_code"));
        paymentAdapter.setHasStableIds(true);
        rvPayments.setAdapter(paymentAdapter);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a button being checked sends an update; the unchecked call that may follow is
        // ignored.
        if (isChecked) {
            JsonObject jsonElements = new JsonObject();
            jsonElements.addProperty("sale_id", mAdminOrder.getSaleId());
            jsonElements.addProperty("login_token", sharedPreferences.getString("login_token"));

            // Button to code: confirm "1", in kitchen "5", out for delivery "4", complete "2",
            // cancel "3". The same codes drive setPreselection and onSuccess.
            if (buttonView.getId() == R.id.rbtn_confirm_order) {
                updatedStatus = "1";
            } else if (buttonView.getId() == R.id.rbtn_in_kitchen) {
                updatedStatus = "5";
            } else if (buttonView.getId() == R.id.rbtn_out_for_delivery) {
                updatedStatus = "4";
            } else if (buttonView.getId() == R.id.rbtn_complete_order) {
                updatedStatus = "2";
            } else if (buttonView.getId() == R.id.rbtn_cancel_order) {
                updatedStatus = "3";
            }
            jsonElements.addProperty("status", updatedStatus);

            // The result arrives in onSuccess or onFail of this activity, which both close the
            // sheet.
            new RestClient().apiCall(this, this, RestClient.getClient().adminSaleStatusUpdate(jsonElements), true);
        }
    }

    @Override
    public void onSuccess(Result result) {
        // Commits the pending code to both the status line and the order object that sendResult
        // returns.
        ctvStatus.setText(Methods.setSpannableTitleValue(this, getString(R.string.order_status), Methods.setStatus(this, updatedStatus)));
        mAdminOrder.setStatus(updatedStatus);
        // Complete ("2") and cancel ("3") end the flow, so the status button is hidden for good on
        // this screen.
        if (updatedStatus.equalsIgnoreCase("2"))
            cbtnOrderStatus.setVisibility(View.GONE);
        else if(updatedStatus.equalsIgnoreCase("3"))
            cbtnOrderStatus.setVisibility(View.GONE);
        mBottomSheetDialog.dismiss();
    }

    @Override
    public void onFail(Result result) {
        // Rolls the pending code back to the last committed status, so the next sheet trims its
        // options from the real status.
        updatedStatus = mAdminOrder.getStatus();
        if (mBottomSheetDialog != null)
            mBottomSheetDialog.dismiss();
        CustomToastMessage.animRedTextMethod(this, result.getMessage());
    }


    /**
     * True only for sale type "4"; a null order counts as not a reservation.
     */
    private boolean isReservation(AdminOrder adminOrder){
        if(adminOrder!=null && adminOrder.getSaleType().equalsIgnoreCase("4")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * True only for sale type "3", the delivery code, which alone keeps the out-for-delivery
     * option.
     */
    private boolean isDeliveryType(AdminOrder adminOrder){
        if(adminOrder!=null && adminOrder.getSaleType().equalsIgnoreCase("3")){
            return true;
        }else{
            return false;
        }
    }
    /**
     * True only for sale type "1", the code that setData labels as dine-in.
     */
    private boolean isDineIn(AdminOrder adminOrder) {
        if(adminOrder!=null && adminOrder.getSaleType().equalsIgnoreCase("1")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * True only for sale type "2", the code that setData labels as take-out.
     */
    private boolean isTakeAway(AdminOrder adminOrder){
        if(adminOrder!=null && adminOrder.getSaleType().equalsIgnoreCase("2")){
            return true;
        }else{
            return false;
        }
    }


}
