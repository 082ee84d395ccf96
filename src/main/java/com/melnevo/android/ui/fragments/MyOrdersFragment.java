/*
 * Shows a two-pane screen of orders and reservations: a paged list on the left, sized to a quarter
 * of the screen width, and a detail pane for one sale. OrderListController fetches list pages and
 * answers through list, noDataFound and noMoreData. onGetOrderDetail receives a sale's detail and
 * fills either the reservation layout (sale_type "4") or the order layout with its item and
 * payment rows. The cancel button has two uses. It either confirms a status change that RestClient
 * posts and onSuccess applies, or, for sale_type "1" with status "1", opens a help sheet whose
 * choice OrderHelpController sends and getData reports. Fields carry state between these
 * callbacks: the order picked in onEventStart and its row, the outlet of the last detail, the help
 * description, the paging flag and the order to highlight after the next load.
 */
package com.melnevo.android.ui.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.Basket.BasketController;
import com.melnevo.android.controllers.OrderHelpController;
import com.melnevo.android.controllers.OrderListController;
import com.melnevo.android.controllers.interfaces.FragmentLifecycle;
import com.melnevo.android.controllers.interfaces.NoDataCallback;
import com.melnevo.android.controllers.interfaces.OnEventFire;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.controllers.interfaces.OnOrderDetailInterface;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.customadapters.LoadMoreAdapter;
import com.melnevo.android.customadapters.OrderDetailAdapter;
import com.melnevo.android.customadapters.OrderListAdapter;
import com.melnevo.android.customadapters.OrderLoadingAdapter;
import com.melnevo.android.customadapters.OrderPaymentAdapter;
import com.melnevo.android.customdialogs.AlertDialog;
import com.melnevo.android.customviews.CustomBtn;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomLineTextView;
import com.melnevo.android.customviews.CustomRoundImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.database.Database;
import com.melnevo.android.models.BasketModel;
import com.melnevo.android.models.CurrentOrder;
import com.melnevo.android.models.OrderListModel;
import com.melnevo.android.models.ProgressModel;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.BaseViewStubFragment;
import com.melnevo.android.ui.activities.TrackOrderActivity;
import com.melnevo.android.utils.AppConstants;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.ConvertDateTimeFormate;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.GetThumbImage;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.Methods;
import com.melnevo.android.utils.ScreenUtils;
import com.melnevo.android.utils.Utils;
import com.melnevo.android.utils.Validate;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersFragment extends BaseViewStubFragment
        implements LoadMoreAdapter.LoaderCallbacks,
        View.OnClickListener,
        OnOrderDetailInterface,
        OnGetDataListener,
        NoDataCallback,
        OnResponseListener,
        FragmentLifecycle,
        OnEventFire, APIResponse {
    private CustomImageView civLeft;
    /**
     * First holds the list's manager, then setRvOrderItems and setRvPaymentSummary reassign it, so
     * after setup it points at the payment list's manager; code that needs the order list's
     * manager asks rvMyOrders for it.
     */
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView rvMyOrders;
    private View viewSeparator;
    private LinearLayout layoutParent;
    private CustomTextView ctvNoOrder;
    /**
     * list() replaces this with each page it receives, so it holds only the most recent page,
     * whose first row sits at orderListPageOffset in the adapter.
     */
    private List<OrderListModel> orderListModels = new ArrayList<>();
    private CustomLineTextView ctvDetailTitle;
    private CustomTextView ctvTitle, ctvReceivedDate, ctvReservationDate;
    private RelativeLayout layoutOrderSummary;
    private CustomTextView ctvPayment, ctvAt;
    private CustomTextView ctvStatus;
    /**
     * Text sent with a help request: set from the label of a checked radio button or from what is
     * typed in the description box.
     */
    private String description;
    private CustomTextView ctvNameTitle, ctvNoOfGuest, ctvRequest;
    private CustomRoundImageView civPhoto;
    private RecyclerView rvOrderItems;
    private CustomLineTextView ctvOrderSummaryHeading;
    private OrderDetailAdapter orderDetailAdapter;
    private OrderListController orderListController;
    private AppSharedPreferences sharedPreferences;
    /**
     * Editor on the private preferences, used to store the currency code of the last order shown.
     */
    SharedPreferences.Editor editor;
    private Database mdb;
    private BasketController basketController;
    /**
     * Rows for the items of the order in the detail pane; empty until an order's menu passes
     * through insertOrderItems.
     */
    private List<BasketModel> basketModelList = new ArrayList<>();
    private RecyclerView rvLoading;
    /**
     * Kept as a field so that initPaymentSummary can read the currency code after initOrderItems
     * has set it.
     */
    private LinkedTreeMap orderSummary;
    /**
     * Null until the first order detail arrives; each order detail builds a new one.
     */
    private OrderPaymentAdapter orderPaymentAdapter;
    private RecyclerView rvPaymentSummary;
    private BottomSheetDialog orderHelpBsd;
    private OrderHelpController orderHelpController;
    private CustomBtn cbtnCancel;
    private CustomGradientBtn cbtnTrackOrder;
    private OrderListAdapter orderListAdapter;
    /**
     * Gate for paging: list() sets it only after a full page, and loadNextItems clears it before
     * asking, so one pending request blocks further ones.
     */
    private boolean isLoadMore = false;
    /**
     * Filled from each order detail; outletId is what a help request is sent for, and outletName
     * goes to the tracking screen.
     */
    private String outletId, saleId, outletName;
    private ProgressModel progressModel;
    /**
     * The order last passed to onEventStart; the cancel request and onSuccess both act on it, so
     * it must be set before the cancel dialog is confirmed.
     */
    private OrderListModel selectedOrder;
    /**
     * Adapter position of selectedOrder, used by onSuccess to redraw that row.
     */
    private int selectedOrderPosition;
    /**
     * Adapter position of the first row of the latest page: 0 for page 1, otherwise the row count
     * before that page was appended.
     */
    private int orderListPageOffset;
    /**
     * Order to highlight once the list loads; set from outside through setOrderSelected and
     * cleared when the fragment pauses.
     */
    private CurrentOrder currentOrder;
    /**
     * Lowercase word put into the cancel confirmation, "reservation" or "order", set by whichever
     * detail view was drawn last.
     */
    private String saleType;
    /**
     * Keeps only the first activity handed to onGetActivity; later calls are logged but ignored.
     */
    private FragmentActivity mFragmentActivity;

    public List<OrderListModel> getOrderListModels() {
        return orderListModels;
    }

    public void setOrderListModels(List<OrderListModel> orderListModels) {
        this.orderListModels = orderListModels;
    }

    public CurrentOrder getCurrentOrder() {
        return currentOrder;
    }

    public void setCurrentOrder(CurrentOrder currentOrder) {
        this.currentOrder = currentOrder;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public ProgressModel getProgressModel() {
        return progressModel;
    }

    public void setProgressModel(ProgressModel progressModel) {
        this.progressModel = progressModel;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public String getOutletId() {
        return outletId;
    }

    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Change visibility of view
     */
    public void setVisibility(View[] views, int visibility) {
        // Applies the same visibility to each view in turn; a null entry in the array throws
        // NullPointerException.
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void loadNextItems() {
        // The flag is cleared before the request so that repeated calls while the page is loading
        // return at once; the load-more row is added after the request is started and list()
        // removes it.
        if (isLoadMore) {
            isLoadMore = false;
            orderListController.apiCall();
            orderListAdapter.addLoadMore();
        }
    }

    @Override
    public void onClick(View view) {
        // The cancel button has two roles, chosen by its current text: setButtons puts the "may I"
        // label on it for sale_type "1" with status "1", and any other label means a cancellation.
        switch (view.getId()) {
            case R.id.cbtn_cancel:
                if (cbtnCancel.getText().toString().equalsIgnoreCase(getString(R.string.label_may_i))) {
                    showOrderHelpSheet();
                } else {
                    showAlertDialog();
                }

                break;
            case R.id.cbtn_track_order:
                startTrackOrderActivity();
                break;
        }
    }

    private void startTrackOrderActivity() {
        // The progress model and outlet name come from the last order detail received, so the
        // tracking screen shows the sale currently in the detail pane.
        Intent intent = new Intent(getActivity(), TrackOrderActivity.class);
        intent.putExtra("parcel", getProgressModel());
        intent.putExtra("outlet_name", getOutletName());
        startActivity(intent);
    }

    private void showAlertDialog() {
        // The "#" in the message is replaced by saleType, for example "reservation" after a
        // reservation detail; before any detail is drawn, the lowercase "order" string is used.
        AlertDialog alertDialog = new AlertDialog(getActivity())
                .setContantMessage(getActivity().getString(R.string.msg_alert_are_you_sure_cancel_order).replace("#", getSaleType() != null ? getSaleType() : getString(R.string.order).toLowerCase()))
                .setTitle(getActivity().getResources().getString(R.string.alert_title))
                .setLeftBtnText(getActivity().getResources().getString(R.string.cancel))
                .setRightBtnText(getActivity().getResources().getString(R.string.ok));
        alertDialog.setClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onClickLeft(String string) {
                alertDialog.dismiss();
            }

            @Override
            public void onClickRight(String string) {
                apiCallToCancelOrder();
            }
        });
        // Only the two buttons close the dialog: the left one dismisses it, and the right one
        // starts the cancel request and leaves closing to the dialog itself.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void showOrderHelpSheet() {
        // A new sheet is built on each tap; the field holds the latest one so that getData can
        // close it when the help request answers.
        orderHelpBsd = new BottomSheetDialog(getActivity());
        View bsdView = getLayoutInflater().inflate(R.layout.bsd_order_help, null);
        setOrderHelpUi(bsdView);
        orderHelpBsd.setContentView(bsdView);
        orderHelpBsd.setCanceledOnTouchOutside(true);
        orderHelpBsd.setCancelable(true);
        orderHelpBsd.show();
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    private void apiCallToCancelOrder() {
        // Posts a status change for the selected order with the stored login token; the response
        // arrives in onSuccess or onFail through the APIResponse callbacks.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sale_id", getSelectedOrder().getSaleId());
        jsonObject.addProperty("login_token", sharedPreferences.getString("login_token"));
        // onSuccess writes the same value into the order's ref_status, so the row shows the new
        // status without reloading the list.
        jsonObject.addProperty("status", "3");
        jsonObject.addProperty("role", "2");
        new RestClient().apiCall(getActivity(), this, RestClient.getClient().adminSaleStatusUpdate(jsonObject), true);
    }

    /**
     * Set work in Order Help
     */
    private void setOrderHelpUi(View bsdView) {
        // Wires the help sheet: focus or typing in the description box checks the Other button,
        // and checking any other button makes its label the description.
        RadioButton rbtnCallWaiter = bsdView.findViewById(R.id.rbtn_call_a_waiter);
        RadioButton rbtnAskBill = bsdView.findViewById(R.id.rbtn_ask_for_bill);
        RadioButton rbtnAskService = bsdView.findViewById(R.id.rbtn_ask_for_service);
        RadioButton rbtnOther = bsdView.findViewById(R.id.rbtn_other);
        EditText etDescription = bsdView.findViewById(R.id.et_description);
        CustomGradientBtn cbtnConfirm = bsdView.findViewById(R.id.cbtn_confirm);
        setEditTextListener(etDescription, rbtnOther);
        setRadioButtonTypeface(rbtnCallWaiter, rbtnAskBill, rbtnAskService, rbtnOther);
        setOnClickListener(rbtnCallWaiter, rbtnAskBill, rbtnAskService, rbtnOther);
        // The default is checked once the listeners are attached, so it is the description sent.
        rbtnCallWaiter.setChecked(true);
        setConfirmListener(cbtnConfirm);
    }

    /**
     * SetOn click listener
     */
    private void setConfirmListener(CustomGradientBtn cbtnConfirm) {
        cbtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the outlet of the last order detail together with the current description;
                // the answer comes back in getData with the message "may_i_confirm".
                orderHelpController.apiCall(getOutletId(), getDescription());
            }
        });
    }

    /**
     * set edit text listener
     */
    private void setEditTextListener(EditText etDescription, RadioButton rbtnOther) {
        // Focus alone checks Other, so tapping into the box switches the choice before anything is
        // typed.
        etDescription.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    rbtnOther.setChecked(true);

                }
            }
        });
        // Covers the case where the box already has focus when the listener is attached, since no
        // focus change would then fire.
        if (etDescription.hasFocus()) {
            rbtnOther.setChecked(true);
        }
        etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit checks Other and replaces the description with the whole current text,
                // so the sent text always matches the box.
                rbtnOther.setChecked(true);
                setDescription(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Check which Radio button has been check
     */
    private void setOnClickListener(View... view) {
        if (view != null && view.length > 0) {
            for (View view1 : view) {
                if (view1 instanceof RadioButton) {
                    ((RadioButton) view1).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // Only checks (b true) of a button other than Other copy the label;
                            // this keeps typed text from being overwritten when Other becomes
                            // checked.
                            if (b && compoundButton.getId() != R.id.rbtn_other) {
                                setDescription(compoundButton.getText().toString());
                            }
                        }
                    });
                }
            }
        }
    }

    public OrderListModel getSelectedOrder() {
        return selectedOrder;
    }

    /**
     * Set typeface  to all RadioButton
     */
    private void setRadioButtonTypeface(View... view) {
        if (view != null && view.length > 0) {
            for (View view1 : view) {
                if (view1 instanceof RadioButton) {
                    ((RadioButton) view1).setTypeface(TypeFaceInstance.getRegularFont(getActivity()));
                }
            }
        }
    }

    public void setSelectedOrder(OrderListModel selectedOrder) {
        this.selectedOrder = selectedOrder;
    }

    @Override
    public void onGetOrderDetail(Result result) {
        hideOrderLoading();
        // Fields read with String.valueOf show as the text "null" when missing, while sale_type
        // and outlet_photo are read with toString and must be present.
        LinkedTreeMap linkedTreeMap = (LinkedTreeMap) result.getData();
        setOutletId(String.valueOf(linkedTreeMap.get("outlet_id")));
        setSaleId(String.valueOf(linkedTreeMap.get("sale_id")));
        setOutletName(String.valueOf(linkedTreeMap.get("outlet_name")));
        setProgressModel(linkedTreeMap);
        // Sale type "4" draws the reservation layout; every other type draws the order layout.
        if (linkedTreeMap.get("sale_type").toString().equalsIgnoreCase("4")) {
            setReservationView(linkedTreeMap);
        } else {
            setOrderView(linkedTreeMap);
        }
        // Runs after the view methods, so its button labels win over the cancel labels those
        // methods set.
        setButtons(linkedTreeMap, String.valueOf(linkedTreeMap.get("status")));
    }

    /**
     * setProgressModel to ProgressModel class
     */
    private void setProgressModel(LinkedTreeMap linkedTreeMap) {
        // Builds the model passed to the tracking screen from only the sale type and sale id.
        setProgressModel(new ProgressModel(String.valueOf(linkedTreeMap.get("sale_type")), String.valueOf(linkedTreeMap.get("sale_id"))));
    }

    public void hideOrderLoading() {
        // Reverses showOrderLoading: the placeholder list is hidden and the detail pane shown.
        rvLoading.setVisibility(View.GONE);
        layoutParent.setVisibility(View.VISIBLE);
    }

    /**
     * Check current order status for cancel button visibility
     */
    private void setButtons(LinkedTreeMap linkedTreeMap, String currentOrderStatus) {
        // Status "0" shows the cancel button and any other status hides it; the last check may
        // show it again for the help case. Examples: type "4", status "0" shows "cancel
        // reservation"; type "1", status "1" shows "may I"; type "2", status "1" hides it.
        if (currentOrderStatus.equalsIgnoreCase("0")) {
            cbtnCancel.setVisibility(View.VISIBLE);
        } else {
            cbtnCancel.setVisibility(View.GONE);
        }
        if (linkedTreeMap.get("sale_type").toString().equalsIgnoreCase("4")) {
            cbtnTrackOrder.setText(getString(R.string.label_track_reservation));
            cbtnCancel.setText(getString(R.string.label_cancel_reservation));
        } else {
            cbtnTrackOrder.setText(getString(R.string.label_track_order));
            cbtnCancel.setText(getString(R.string.label_cancel_order));
        }
        // Both values must be "1": only then does the button become the entry to the help sheet,
        // whatever the earlier checks did.
        if (linkedTreeMap.get("sale_type").toString().equalsIgnoreCase("1") && currentOrderStatus.equalsIgnoreCase("1")) {
            cbtnCancel.setVisibility(View.VISIBLE);
            cbtnCancel.setText(getString(R.string.label_may_i));
        }
    }


    /**
     * set reservation UI in order details
     */
    private void setReservationView(LinkedTreeMap linkedTreeMap) {
        // Sets the word the cancel dialog uses, so a later cancel reads as a reservation.
        setSaleType(getString(R.string.reservation).toLowerCase());
        ctvDetailTitle.setText(getString(R.string.reservation_detail));
        ctvAt.setText(getString(R.string.reservation_at));
        ctvNameTitle.setText(String.valueOf(linkedTreeMap.get("outlet_name")));
        // The order summary, its heading and the payment line are hidden, because a reservation
        // draws no items or payments.
        ctvOrderSummaryHeading.setVisibility(View.GONE);
        layoutOrderSummary.setVisibility(View.GONE);
        ctvPayment.setVisibility(View.GONE);
        ctvStatus.setText(Methods.setSpannableTitleValue(getActivity(), getString(R.string.reservation_status), Methods.setStatus(getActivity(), String.valueOf(linkedTreeMap.get("status")))));
        // c_date is shifted from UTC to local time, while sale_complete_date is only reformatted;
        // both are read as "yyyy-MM-dd HH:mm" and shown as "dd MMM yyyy, hh:mm a".
        ctvReceivedDate.setText(Methods.setSpannableTitleValue(getActivity(), getString(R.string.reservation_received_date), ConvertDateTimeFormate.convertUTCToLocalDate(String.valueOf(linkedTreeMap.get("c_date")), "yyyy-MM-dd HH:mm", "dd MMM yyyy, hh:mm a")));
        ctvReservationDate.setText(Methods.setSpannableTitleValue(getActivity(), getString(R.string.reservation_date), ConvertDateTimeFormate.convertDate(String.valueOf(linkedTreeMap.get("sale_complete_date")), "yyyy-MM-dd HH:mm", "dd MMM yyyy, hh:mm a")));
        ctvNoOfGuest.setVisibility(View.VISIBLE);
        // Guest count and special request are shown only for reservations; setOrderView hides them
        // again.
        ctvNoOfGuest.setText(Methods.setSpannableTitleValue(getActivity(), getString(R.string.numbers_of_guest), String.valueOf(linkedTreeMap.get("no_of_guest"))));
        ctvRequest.setVisibility(View.VISIBLE);
        ctvRequest.setText(Methods.setSpannableTitleValue(getActivity(), getString(R.string.special_request), String.valueOf(linkedTreeMap.get("user_comment"))));
        cbtnCancel.setText(getString(R.string.label_cancel_reservation));
        // Loads the outlet photo's thumbnail address, cropped to fill, with the app placeholder
        // shown while loading and on error.
        Glide.with(getActivity()).load(GetThumbImage.getThumbImage(linkedTreeMap.get("outlet_photo").toString())).centerCrop().error(R.drawable.placeholder_app).placeholder(R.drawable.placeholder_app).into(civPhoto);

    }

    /**
     * Set order UI in order details
     */
    private void setOrderView(LinkedTreeMap linkedTreeMap) {
        // Undoes what setReservationView hid, since the same views serve both layouts.
        setSaleType(getString(R.string.order).toLowerCase());
        ctvOrderSummaryHeading.setVisibility(View.VISIBLE);
        ctvPayment.setVisibility(View.VISIBLE);
        LinkedTreeMap payment = (LinkedTreeMap) linkedTreeMap.get("payment");
        // Shows the payment as "type (status)"; the nested payment map and its payment_type and
        // status keys must be present.
        ctvPayment.setText(Methods.setSpannableTitleValue(getActivity(), getString(R.string.payment), String.format("%s (%s)", Methods.setPaymentType(getActivity(), payment.get("payment_type").toString()), Methods.setStatus(getActivity(), payment.get("status").toString()))));
        ctvDetailTitle.setText(getString(R.string.order_detail));
        ctvAt.setText(getString(R.string.order_at));
        ctvNameTitle.setText(String.valueOf(linkedTreeMap.get("outlet_name")));
        ctvStatus.setText(Methods.setSpannableTitleValue(getActivity(), getString(R.string.order_status), Methods.setStatus(getActivity(), linkedTreeMap.get("status").toString())));
        ctvReceivedDate.setText(Methods.setSpannableTitleValue(getActivity(), getString(R.string.order_received_date), ConvertDateTimeFormate.convertUTCToLocalDate(String.valueOf(linkedTreeMap.get("c_date")), "yyyy-MM-dd HH:mm", "dd MMM yyyy, hh:mm a")));
        ctvReservationDate.setText(Methods.setSpannableTitleValue(getActivity(), getString(R.string.dine_in_date), ConvertDateTimeFormate.convertDate(String.valueOf(linkedTreeMap.get("sale_complete_date")), "yyyy-MM-dd HH:mm", "dd MMM yyyy, hh:mm a")));
        ctvNoOfGuest.setVisibility(View.GONE);
        ctvRequest.setVisibility(View.GONE);
        cbtnCancel.setText(getString(R.string.label_cancel_order));
        Glide.with(getActivity()).load(GetThumbImage.getThumbImage(linkedTreeMap.get("outlet_photo").toString())).centerCrop().error(R.drawable.placeholder_app).placeholder(R.drawable.placeholder_app).into(civPhoto);
        layoutOrderSummary.setVisibility(View.VISIBLE);
        // initOrderItems must run first: it stores the orderSummary field that initPaymentSummary
        // reads the currency code from.
        initOrderItems(linkedTreeMap);
        initPaymentSummary(linkedTreeMap);
    }

    /**
     * set data to init order item recycler view
     */
    private void initOrderItems(LinkedTreeMap linkedTreeMap) {
        // The order_summary map is required; its currency_code is optional here but
        // initPaymentSummary needs it.
        orderSummary = (LinkedTreeMap) linkedTreeMap.get("order_summary");
        if (orderSummary.get("currency_code") != null) {
            // Stores the code under the preference key "currency_symbol" and hands it to the item
            // adapter, so prices are shown in the order's currency.
            editor.putString("currency_symbol", orderSummary.get("currency_code").toString());
            editor.apply();
            orderDetailAdapter.setCurrencyCode(orderSummary.get("currency_code").toString());
        }
        // Gson turns the menu from the parsed response back into a JsonArray, the form the basket
        // controller accepts.
        JsonArray jsonArray = new Gson().toJsonTree(orderSummary.get("menu")).getAsJsonArray();
        if (jsonArray != null) {
            if (jsonArray.size() > 0) {
                insertOrderItems(jsonArray);
            } else {
                // An order with no menu items switches the whole screen to the no-orders message,
                // list included.
                isDataEmpty(true);
            }
        }
    }

    /**
     * set data to init payment summary details
     */
    private void initPaymentSummary(LinkedTreeMap linkedTreeMap) {
        List basketPayment = (List) linkedTreeMap.get("basket_payment");
        // Each detail gets a new adapter over its basket_payment list, which replaces the previous
        // one on the payment list.
        orderPaymentAdapter = new OrderPaymentAdapter(getActivity(), basketPayment, orderSummary.get("currency_code").toString());
        rvPaymentSummary.setAdapter(orderPaymentAdapter);
    }

    /**
     * Insert order items in database
     */
    private void insertOrderItems(JsonArray menu) {
        // The basket table serves as a converter: the current basket is saved as JSON, the order's
        // menu goes through the table to become BasketModel rows, and the saved rows are put back.
        JsonArray basket = Utils.getJsonArrayFromCursor(basketController.getBasketList());
        // Clearing first means the rows read back next hold only this order's items.
        basketController.deleteBasketData();
        basketController.insertOrderItems(menu);
        basketModelList = basketController.getBasketItems();
        setOrderItems(basketModelList);
        // Clears the converted items and reinserts the saved basket, so the rows in the table
        // before the call are put back.
        basketController.deleteBasketData();
        basketController.insertOrderItems(basket);
    }

    @Override
    public boolean isDataEmpty(boolean isDataEmpty) {
        // Returns its argument after switching the screen: true shows the no-orders message, false
        // shows the list and detail views.
        if (isDataEmpty) {
            setViewForNoData();
            return true;
        }
        setViewForData();
        return false;
    }

    /**
     * Set order items
     */
    private void setOrderItems(List<BasketModel> orderItems) {
        // Removes any load-more row before the items are added, so the last row is an item.
        orderDetailAdapter.removeLoadMore();
        // All of the order's items come with its detail, so they leave the list's paging alone.
        orderDetailAdapter.addAll(orderItems);
    }

    public void setViewForNoData() {
        // Hides every part of the screen, the loading list included, so that only the message
        // remains.
        rvLoading.setVisibility(View.GONE);
        rvMyOrders.setVisibility(View.GONE);
        layoutParent.setVisibility(View.GONE);
        viewSeparator.setVisibility(View.GONE);
        ctvNoOrder.setVisibility(View.VISIBLE);
        // The message has two parts: a heading in the bold font and theme color at scale 1, then a
        // line in the regular font and dark gray at scale 0.7.
        ctvNoOrder.setText(Methods.getFormattedString(getString(R.string.label_no_order_heading) + "\n", getString(R.string.msg_no_order),
                TypeFaceInstance.getBoldFont(ctvNoOrder.getContext()), TypeFaceInstance.getRegularFont(ctvNoOrder.getContext()),
                ContextCompat.getColor(ctvNoOrder.getContext(), R.color.ThemeColor), ContextCompat.getColor(ctvNoOrder.getContext(), R.color.gray_dark_color), 1f, 0.7f));

    }

    public void setViewForData() {
        // The loading list is made visible along with the data views.
        rvLoading.setVisibility(View.VISIBLE);
        rvMyOrders.setVisibility(View.VISIBLE);
        layoutParent.setVisibility(View.VISIBLE);
        viewSeparator.setVisibility(View.VISIBLE);
        ctvNoOrder.setVisibility(View.GONE);
    }

    @Override
    public void getData(Result result, int status, String message) {
        // Only the help request's answer is handled here; other messages are ignored.
        if (message.equalsIgnoreCase("may_i_confirm")) {
            orderHelpBsd.cancel();
            // The sheet is closed before the status is read, so it closes even when no status
            // comes back. A status equal to the success label, ignoring case, gives a green toast;
            // any other gives red; an empty message gives no toast.
            if (result.getStatus() != null) {
                if (result.getStatus().equalsIgnoreCase(getString(R.string.label_success))) {
                    if (result.getMessage() != null && !result.getMessage().isEmpty()) {
                        CustomToastMessage.animGreenTextMethod(getActivity(), result.getMessage());
                    }
                } else {
                    if (result.getMessage() != null && !result.getMessage().isEmpty()) {
                        CustomToastMessage.animRedTextMethod(getActivity(), result.getMessage());
                    }
                }
            }
        }
    }

    @Override
    protected void iniControl() {
        // Creates the helpers before any view work, since later setup and the first request use
        // them.
        sharedPreferences = new AppSharedPreferences(getActivity());
        editor = sharedPreferences.getprefsPrivate().edit();
        editor.apply();
        mdb = new Database(getActivity());
        // The list controller answers both through OnGetDataListener and through
        // OnResponseListener, each with this fragment.
        orderListController = new OrderListController(getActivity(), IntentKeys.USER_ORDER_LIST);
        orderListController.setOnGetDataListener(this);
        orderListController.setOnResponseListener(this);
        basketController = new BasketController(getActivity());
        // The help controller also gets this fragment as its listener, which is how the help
        // answer reaches getData.
        orderHelpController = new OrderHelpController(getActivity(), this);
    }

    @Override
    protected void initlayouts(View view, Bundle savedInstanceState) {
        layoutParent = view.findViewById(R.id.layoutNestedScroll);
        viewSeparator = view.findViewById(R.id.viewDivider);
        ctvNoOrder = view.findViewById(R.id.ctvNoOrder);
        ctvTitle = view.findViewById(R.id.ctvTitle);
        civLeft = view.findViewById(R.id.ivLeft);
        ctvDetailTitle = view.findViewById(R.id.ctvDetailTitle);
        rvMyOrders = view.findViewById(R.id.rvMyOrder);
        layoutOrderSummary = view.findViewById(R.id.layoutOrderSummary);
        ctvPayment = view.findViewById(R.id.ctvPayment);
        ctvAt = view.findViewById(R.id.ctvAt);
        ctvStatus = view.findViewById(R.id.ctvStatus);
        ctvReceivedDate = view.findViewById(R.id.ctvReceivedDate);
        ctvReservationDate = view.findViewById(R.id.ctvDate);
        ctvNoOfGuest = view.findViewById(R.id.ctvNoOfGuest);
        ctvRequest = view.findViewById(R.id.ctvRequest);
        rvOrderItems = view.findViewById(R.id.rvOrderItems);
        cbtnCancel = view.findViewById(R.id.cbtn_cancel);
        civPhoto = view.findViewById(R.id.civPhoto);
        ctvNameTitle = view.findViewById(R.id.ctvNameTitle);
        rvPaymentSummary = view.findViewById(R.id.rvOrderPayment);
        // This manager is the one setRvMyOrders gives to the order list, so it must be made before
        // setData runs.
        layoutManager = new LinearLayoutManager(getActivity());
        orderListAdapter = new OrderListAdapter(getActivity(), this);
        orderDetailAdapter = new OrderDetailAdapter(getActivity());
        CustomImageView civRight = view.findViewById(R.id.ivRight);
        rvLoading = view.findViewById(R.id.rv_loading);
        ctvOrderSummaryHeading = view.findViewById(R.id.ctvOrderSummary);
        civRight.setVisibility(View.GONE);
        cbtnTrackOrder = view.findViewById(R.id.cbtn_track_order);
        // Runs once the views are found; every RecyclerView setup in it depends on them.
        setData();
    }

    private void setData() {
        ctvTitle.setText(getString(R.string.my_order));
        civLeft.setVisibility(View.GONE);
        ctvNoOfGuest.setText(getString(R.string.numbers_of_guest).toUpperCase());
        ctvRequest.setText(getString(R.string.special_request).toUpperCase());
        // The order matters: setRvMyOrders uses the manager made in initlayouts before the next
        // two setups replace the field.
        setRvLoading();
        setRvMyOrders();
        setRvOrderItems();
        setRvPaymentSummary();
    }

    /***
     * Method for setting rvLoading recycler view
     */
    private void setRvLoading() {
        showOrderLoading();
        // Uses a local manager, so the layoutManager field is left for the order list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvLoading.setLayoutManager(layoutManager);
        rvLoading.setHasFixedSize(true);
        rvLoading.setItemViewCacheSize(20);
        OrderLoadingAdapter orderLoadingAdapter = new OrderLoadingAdapter(getActivity());
        orderLoadingAdapter.setHasStableIds(true);
        orderLoadingAdapter.setType(3);
        rvLoading.setAdapter(orderLoadingAdapter);
        orderLoadingAdapter.notifyDataSetChanged();
    }

    /**
     * setRv for RvMyOrders
     */
    private void setRvMyOrders() {
        // Set before the first addAll, which adds the stored models; list() later resets the type
        // for each first page.
        orderListAdapter.setType(3);
        resizeRvMyOrder();
        rvMyOrders.setNestedScrollingEnabled(false);
        rvMyOrders.setLayoutManager(layoutManager);
        orderListAdapter.setNoDataCallback(this);
        orderListAdapter.setOnOrderDetailCallback(this);
        // Binding a row near the end asks loadNextItems for the next page.
        orderListAdapter.setCallbacks(this);
        orderListAdapter.setLoadingOffset(1);
        orderListAdapter.addAll(orderListModels);
        rvMyOrders.setAdapter(orderListAdapter);
    }

    /**
     * Resize width of rvMyOrder to its 25%
     */
    private void resizeRvMyOrder() {
        ViewGroup.LayoutParams LayoutParams = rvMyOrders.getLayoutParams();
        AppConstants.screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // Width is a quarter of the screen; on a 1080-pixel-wide screen the list gets 270 pixels.
        // The width is also stored in AppConstants.screenWidth for other code.
        LayoutParams.width = (int) (AppConstants.screenWidth * 0.25);
        rvMyOrders.setLayoutParams(LayoutParams);
        rvMyOrders.invalidate();
        rvMyOrders.requestLayout();
    }

    /**
     * setRv for Rv Order item
     */
    private void setRvOrderItems() {
        orderDetailAdapter.setType(3);
        rvOrderItems.setNestedScrollingEnabled(false);
        // A new manager for each list, since one LayoutManager cannot serve two RecyclerViews.
        layoutManager = new LinearLayoutManager(getActivity());
        rvOrderItems.setLayoutManager(layoutManager);
        orderDetailAdapter.addAll(basketModelList);
        rvOrderItems.setAdapter(orderDetailAdapter);
    }

    /**
     * Set Rv for payment Summary
     */
    private void setRvPaymentSummary() {
        rvPaymentSummary.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(getActivity());
        rvPaymentSummary.setLayoutManager(layoutManager);
        // orderPaymentAdapter is still null here, so the list starts empty until
        // initPaymentSummary gives it an adapter.
        rvPaymentSummary.setAdapter(orderPaymentAdapter);
    }

    public void showOrderLoading() {
        rvLoading.setVisibility(View.VISIBLE);
        layoutParent.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        new Validate(getActivity());
        // Without a login no request is made and the no-orders message is shown.
        if (!Validate.isLogIn(getActivity())) {
            noDataFound();
        } else {
            // Placeholders first: offline, the stored list arrives within apiCall.
            orderListAdapter.setType(3);
            orderListController.apiCall();
        }
        // Click handlers are attached in both cases, so the buttons respond once a detail shows
        // them.
        cbtnCancel.setOnClickListener(this);
        cbtnTrackOrder.setOnClickListener(this);
    }

    @Override
    public void onGetActivity(FragmentActivity activity) {
        Log.d(" :je:_ ", "HomeScreen: MyOrdersFragment: onGetActivity: exist: " + (mFragmentActivity != null ? mFragmentActivity.hashCode() : "null") + " :onGet: " + activity);
        // The first activity stays even if a later call passes a different one.
        if (mFragmentActivity == null) {
            mFragmentActivity = activity;
        }
    }

    @Override
    public void noDataFound() {
        // Stops paging and shows the no-orders message.
        isLoadMore = false;
        isDataEmpty(true);
        setViewForNoData();
    }

    @Override
    public void noSearchResultFound() {
        // Only stops paging; the screen is left as it is.
        isLoadMore = false;
    }

    @Override
    public void list(List list, int pageNumber, Intent data) {
        // The width is set again on each load, and the list is made visible before rows are added.
        resizeRvMyOrder();
        setViewForData();
        // The load-more row is removed before new rows are appended, so the offset below counts
        // only real rows.
        orderListAdapter.removeLoadMore();
        if (list != null && list.size() > 0) {
            setOrderListModels(list);
            // Example: page 2 arriving when the adapter holds 20 rows gives offset 20; page 1
            // gives 0.
            orderListPageOffset = pageNumber == 1 ? 0 : orderListAdapter.getItemCount();
            // Highlighting runs before the rows are added; the position it works out already
            // counts the offset for this page.
            if (getCurrentOrder() != null) {
                setOrderSelected(list);
            }
            // A first page replaces the rows shown, a later one is appended.
            if (pageNumber == 1) {
                orderListAdapter.setType(3);
            }
            orderListAdapter.addAll(list);
            if (pageNumber == 1) {
                orderListAdapter.setType(2);
                orderListAdapter.callOrderDetailApi(0);
            }
            // 20 rows are taken as a full page: 20 or more allow another request, while 12 end
            // paging.
            if (list.size() >= 20) {
                isLoadMore = true;
                orderListAdapter.onNextItemsLoaded();
            } else {
                isLoadMore = false;
            }
        } else {
            isDataEmpty(true);
        }
    }

    /**
     * Mark the current order as selected in the list and scroll to it
     */
    private void setOrderSelected(List<OrderListModel> orderListModels) {
        for (OrderListModel orderListModel : orderListModels) {
            // Sale ids are compared ignoring case; every match is marked, and the last one ends up
            // as the adapter's selection.
            if (getCurrentOrder() != null && orderListModel.getSaleId().equalsIgnoreCase(getCurrentOrder().getSaleId())) {
                orderListModel.setSelected(true);
                // Turns the index within the page into an adapter position: index 3 on a page at
                // offset 20 gives row 23.
                int position = orderListPageOffset + orderListModels.indexOf(orderListModel);
                orderListAdapter.setLastSelected(position);
                orderListAdapter.notifyDataSetChanged();
                // The smooth scroll starts the move, and scrollToPositionWithOffset then puts the
                // row at the top of the list at once.
                rvMyOrders.smoothScrollToPosition(position);
                ((LinearLayoutManager) rvMyOrders.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
        }
    }

    @Override
    public void noMoreData() {
        // The list stays visible; only further paging is turned off.
        setViewForData();
        orderListAdapter.removeLoadMore();
        this.isLoadMore = false;
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_my_orders;
    }

    @Override
    protected int setLayoutStubLayout() {
        return R.layout.common_stub;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPauseFragment() {
        // Leaving the page drops the pending highlight, so a later return does not select that
        // order again.
        resetCurrentOrderSelection();

    }

    public void resetCurrentOrderSelection() {
        // Clears the order to highlight and sets the adapter's selection back to row 0 when there
        // are rows.
        if (getCurrentOrder() != null) {
            setCurrentOrder(null);
        }
        if (getOrderListModels() != null && getOrderListModels().size() > 0 && orderListAdapter != null) {
            orderListAdapter.setLastSelected(0);
        }
    }

    public void setCurrentOrderSelected() {
        // Requires a pending order, loaded rows and an adapter; the search then runs over the
        // latest page held in orderListModels.
        if (getCurrentOrder() != null && getOrderListModels() != null && getOrderListModels().size() > 0 && orderListAdapter != null) {
            setOrderSelected(getOrderListModels());
        }
    }

    @Override
    public void onResumeFragment() {
        // The steps run in order: refresh the list, highlight any pending order, then reload the
        // first row's detail with the adapter set to type 2.
        refreshUi();
        setCurrentOrderSelected();
        if (orderListAdapter != null && Utils.isNotNullNotEmpty(orderListModels)) {
            orderListAdapter.setType(2);
            orderListAdapter.callOrderDetailApi(0);
        }
    }

    public void refreshUi() {
        // The hidden no-orders message means data was shown; then a request is made only if the
        // order list itself has been hidden.
        if (orderListAdapter != null && orderListController != null && ctvNoOrder.getVisibility() == View.GONE) {
            if (getViewsForVisibility()[0].getVisibility() == View.GONE) {
                orderListController.apiCall();
            }
        } else {
            // When the message is showing, a reload starts from page 1 only if an order is waiting
            // to be highlighted.
            if (getCurrentOrder() != null) {
                if (orderListController != null) {
                    orderListController.setPageNumber(1);
                    orderListController.apiCall();
                }
            }
        }
    }

    public View[] getViewsForVisibility() {
        // Element 0 is the order list, which refreshUi checks to decide whether to reload.
        return new View[]{rvMyOrders, viewSeparator, layoutParent};
    }

    @Override
    public void onEventStart(int position, Object... data) {
        // Position and order are stored only when an OrderListModel is passed; if several are
        // passed, the last one wins.
        if (data != null && data.length > 0) {
            for (Object object : data) {
                if (object instanceof OrderListModel) {
                    setSelectedOrderPosition(position);
                    setSelectedOrder((OrderListModel) object);
                }
            }
        }
        // The loading view is shown in every case; hideOrderLoading reverses it.
        showOrderLoading();
    }

    @Override
    public void onEventFinish(int position, Object... data) {
        // Hides the loading view whatever the position or data.
        hideOrderLoading();
    }

    @Override
    public void onSuccess(Result result) {
        // Marks the local copy as cancelled with the value sent in the request, then redraws only
        // its row.
        getSelectedOrder().setRef_status("3");
        orderListAdapter.updateItem(getSelectedOrderPosition(), getSelectedOrder());
        cbtnCancel.setVisibility(View.GONE);
    }

    @Override
    public void onFail(Result result) {
    }

    public int getSelectedOrderPosition() {
        return selectedOrderPosition;
    }

    public void setSelectedOrderPosition(int selectedOrderPosition) {
        this.selectedOrderPosition = selectedOrderPosition;
    }

    public void setOrderSelected(CurrentOrder currentOrder) {
        // Only stores the order; the highlight happens on the next list load or in
        // setCurrentOrderSelected.
        setCurrentOrder(currentOrder);
    }

    @Override
    public boolean canLoadNextItems() {
        // Always true, so isLoadMore in loadNextItems is the only check on paging.
        return true;
    }
}
