/*
 * Builds the JSON request that creates a sale from the basket, and sends it through
 * SaleCreateController once the user has picked a date and time, an address or contact details,
 * and a payment type. iniControl seeds postData with the login token, the user id, the basket map
 * from the launching intent, a payments array, the outlet id and the sale type; later steps add to
 * that same object. A chosen address arrives by a local broadcast, and a second broadcast supplies
 * a lead time in minutes. Picking a date opens a time picker whose earliest allowed time is now
 * plus the lead times, and the confirmed moment is stored as delivery_date. The order button is
 * disabled while the call runs and enabled again when a sale_create callback reports fail.
 */
package com.melnevo.android.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melnevo.android.R;
import com.melnevo.android.controllers.Basket.SaleCreateController;
import com.melnevo.android.controllers.Basket.SaleCreateHandler;
import com.melnevo.android.controllers.UserAddressController;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomLineTextView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.UserAddressModel;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.ConvertDateTimeFormate;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * this class manage the Check out  details like delivery address, delivery date,
 * delivery time and payment method for user.
 */


public class CheckOutBasketScreen extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, SaleCreateHandler, Callbacks.OnEventListener {
    /**
     * Sends postData as the sale-create request and reports back through onEventCallback, since
     * this activity is registered as its event listener.
     */
    private SaleCreateController saleCreateController;
    private AppSharedPreferences sharedPreferences;
    private Activity activity;
    private CustomTextView tvSelectDateTime, tvSelectAddress;
    private LinearLayout llAddress, llSelectCashondelivery, llPayonline;
    private CheckBox cbCashondelivery, cbPayOnline;
    private CustomGradientBtn btnPlaceOrder;
    /**
     * Request body for the sale, filled step by step: global and basket data in iniControl,
     * address fields on selection, payment_type on clicks and delivery_date in onTimeSet; whatever
     * it holds when validation passes is sent.
     */
    private JsonObject postData;
    /** The order's payment record in "payments", whose payment_type follows the choice. */
    private JsonObject pdata = new JsonObject();
    private CustomLineTextView tvlDeliveryAddress;
    /**
     * Broadcast action that carries a chosen address under USER_SELECTED_ADDRESS; receiver2
     * listens for it.
     */
    public static final String LN_SELECTADDRESS = "ln_selectaddress";
    public static final String USER_SELECTED_ADDRESS = "user_selected_address";
    //Address data
    private UserAddressController userAddressController;
    /**
     * Currently chosen address or contact details; null until one arrives by broadcast or is
     * preselected, and validation refuses the order while it is null.
     */
    private UserAddressModel addressListModel;
    /**
     * Shared between onDateSet, which sets it to the earliest allowed moment, and onTimeSet, which
     * overwrites it with the chosen date and time before formatting.
     */
    private Calendar calendar;
    /**
     * Date picked in the dialog, with monthOfYear zero-based as Calendar uses it; onDateSet may
     * move it forward to the earliest allowed day.
     */
    int year, monthOfYear, dayOfMonth;
    /**
     * Sale type from the launching intent, also sent as sale_type; "1", "2" and "3" pick which
     * outlet lead time applies, and "3" keeps the delivery address wording.
     */
    private String menuFor;
    /**
     * Outlet settings whose dine_in_advance_time, take_away_advance_time and delivery_advance_time
     * strings hold extra lead minutes.
     */
    private Bundle outletBundle;
    /**
     * Lead time from the "lcn_offer_api_data" broadcast, split into whole hours and leftover
     * minutes; both stay 0 until that broadcast arrives.
     */
    int advanceHOU, advanceMIN;
    private String screenTitle;
    private BroadcastReceiver receiver2, addressRec;

    /**
     * Title handed to the address list screen; initlayouts sets it according to the sale type.
     */
    public String getScreenTitle() {
        return screenTitle;
    }

    public void setScreenTitle(String screenTitle) {
        this.screenTitle = screenTitle;
    }

    @Override
    public int setLayout() {
        return R.layout.activity_checkout_basket;
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void iniControl() {
        sharedPreferences = new AppSharedPreferences(CheckOutBasketScreen.this);
        saleCreateController = new SaleCreateController(CheckOutBasketScreen.this, this);
        saleCreateController.setOnEventListener(this);
        postData = new JsonObject();
        userAddressController = new UserAddressController(this);
        // Needs sharedPreferences and postData created above; it writes login_token and c_user_id
        // into the request.
        addGlobalData();
        JsonArray paymentData = new JsonArray();
        // Must be set before intBroadcastReceiver, which passes it to LocalBroadcastManager.
        activity = this;

        intBroadcastReceiver();


        // Each entry of the serializable "hashmap" extra becomes a string property of the request;
        // a key already present, such as login_token, is replaced by the map's value.
        if (getIntent() != null && getIntent().getSerializableExtra("hashmap") != null) {
            HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("hashmap");
            Iterator<?> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> pair = (Map.Entry<String, String>) it.next();
                postData.addProperty(pair.getKey(), pair.getValue());
            }


            // payment_amount is set only when the final total extra is non-empty, and the payments
            // array is added only when the hashmap extra exists.
            if (getIntent().getStringExtra(IntentKeys.sFinalTotal) != null && !getIntent().getStringExtra(IntentKeys.sFinalTotal).isEmpty()) {
                pdata.addProperty("payment_amount", getIntent().getStringExtra(IntentKeys.sFinalTotal));
            }
            pdata.addProperty("payment_type", "1");
            // The array holds pdata itself, so the payment_type changes made in onClick reach the
            // posted payments entry.
            paymentData.add(pdata);
            postData.add("payments", paymentData);
        }

        if (getIntent() != null && getIntent().getStringExtra(IntentKeys.OUTLET_ID) != null) {
            postData.addProperty("outlet_id", getIntent().getStringExtra(IntentKeys.OUTLET_ID));
        }
        if (getIntent() != null && getIntent().getStringExtra(IntentKeys.sMenuFor) != null) {
            menuFor = getIntent().getStringExtra(IntentKeys.sMenuFor);
            postData.addProperty("sale_type", getIntent().getStringExtra(IntentKeys.sMenuFor));
        }
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            outletBundle = getIntent().getBundleExtra("bundle");
        }
    }

    private void intBroadcastReceiver() {
        receiver2 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts without the address extra are ignored, leaving the previous selection
                // in place.
                if (intent.hasExtra(USER_SELECTED_ADDRESS)) {
                    addressListModel = intent.getParcelableExtra(USER_SELECTED_ADDRESS);
                    setAddressData();
                }
            }
        };
        // Registered with the local broadcast manager, so only broadcasts sent inside this app
        // reach it; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver2, new IntentFilter(LN_SELECTADDRESS));

        //delivery slot time
        addressRec = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent != null && intent.hasExtra("delivery_advance_time")) {
                    // Example: 90 minutes gives advanceHOU 1 and advanceMIN 30, which onDateSet
                    // adds back to the current time.
                    advanceHOU = intent.getIntExtra("delivery_advance_time", 0) / 60;
                    advanceMIN = intent.getIntExtra("delivery_advance_time", 0) % 60;
                }

            }
        };
        LocalBroadcastManager.getInstance(activity).registerReceiver(addressRec, new IntentFilter("lcn_offer_api_data"));
    }

    private void setAddressData() {
        addAddressData();
        // Request fields are updated before the label, which shows "full name (label)".
        tvSelectAddress.setText(addressListModel.getFull_name() + " (" + addressListModel.getAddress_label() + ")");

    }


    /**
     * Writes every address field at the top level of the request, overwriting the previous
     * selection's values so only the latest address is sent.
     */
    private void addAddressData() {

        postData.addProperty("address_label", addressListModel.getAddress_label());
        postData.addProperty("city", addressListModel.getCity());
        postData.addProperty("full_name", addressListModel.getFull_name());
        postData.addProperty("postal_code", addressListModel.getPostal_code());
        postData.addProperty("state", addressListModel.getState());
        postData.addProperty("street", addressListModel.getStreet());
        postData.addProperty("street2", addressListModel.getStreet2());
        postData.addProperty("user_address_id", addressListModel.getUser_address_id());
        postData.addProperty("user_country_code", addressListModel.getCountry_code());
        postData.addProperty("user_lat", addressListModel.getLat());
        postData.addProperty("user_lng", addressListModel.getLng());
        postData.addProperty("user_phone_number", addressListModel.getPhone_number());
    }

    private void addGlobalData() {
        postData.addProperty("login_token", sharedPreferences.getString("login_token"));
        postData.addProperty("c_user_id", sharedPreferences.getString("user_id"));

    }

    @Override
    public void error(String error) {

    }

    /**
     * Reads menuFor and activity, so it relies on iniControl having set both first.
     */
    @Override
    public void initlayouts() {
        CustomLineTextView tvlDateTime = (CustomLineTextView) findViewById(R.id.tvlDateTime);
        tvSelectDateTime = (CustomTextView) findViewById(R.id.tvSelectDateTime);
        tvlDeliveryAddress = (CustomLineTextView) findViewById(R.id.tvlDeliveryAddress);
        tvSelectAddress = (CustomTextView) findViewById(R.id.tvSelectAddress);
        CustomLineTextView tvlPayment = (CustomLineTextView) findViewById(R.id.tvlPatment);
        llAddress = (LinearLayout) findViewById(R.id.ll_address);
        llSelectCashondelivery = (LinearLayout) findViewById(R.id.llSelectCashondelivery);
        llPayonline = (LinearLayout) findViewById(R.id.llPayonline);

        btnPlaceOrder = (CustomGradientBtn) findViewById(R.id.btnPlaceOrder);

        cbCashondelivery = (CheckBox) findViewById(R.id.cbCashondelivery);
        // Cash on delivery starts checked to match the payment_type "1" that iniControl writes
        // into the payment record.
        cbCashondelivery.setChecked(true);
        cbPayOnline = (CheckBox) findViewById(R.id.cbPayOnline);
        cbPayOnline.setChecked(false);
        cbCashondelivery.setTypeface(TypeFaceInstance.getRegularFont(activity));
        cbPayOnline.setTypeface(TypeFaceInstance.getRegularFont(activity));
        btnPlaceOrder.setOnClickListener(this);
        btnPlaceOrder.setEnabled(true);
        btnPlaceOrder.setClickable(true);
        // Sale type "3" keeps the delivery address section; any other type relabels it as contact
        // details and uses that wording for the title.
        if (menuFor.equalsIgnoreCase("3")) {
            llAddress.setVisibility(View.VISIBLE);
            setScreenTitle(getString(R.string.addresses).toUpperCase());
        } else {
            tvlDeliveryAddress.setText(getString(R.string.label_contact_details).toUpperCase());
            tvSelectAddress.setText(getString(R.string.label_select_contact_details));
            setScreenTitle(getString(R.string.label_contact_details).toUpperCase());
        }

        // A single saved address is selected automatically; with none or several the user must
        // pick one.
        if (Utils.isNotNullNotEmpty(userAddressController.getUserAddress())
                && userAddressController.getUserAddress().size()==1) {
            addressListModel = (UserAddressModel) userAddressController.getUserAddress().get(0);
            setAddressData();
        }
    }

    @Override
    public void setCustomTitleBar() {
        CustomImageView ivLeft = (CustomImageView) findViewById(R.id.ivLeft);
        ivLeft.setImageDrawable(ContextCompat.getDrawable(CheckOutBasketScreen.this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(CheckOutBasketScreen.this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);
        TextView ctvTitle = (TextView) findViewById(R.id.ctvTitle);
        CustomImageView ivRight = (CustomImageView) findViewById(R.id.ivRight);
        ivRight.setVisibility(View.GONE);
        ctvTitle.setText(getString(R.string.checkout));
        // The back arrow behaves like the system back button.
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void setListener() {
        llSelectCashondelivery.setOnClickListener(this);
        llPayonline.setOnClickListener(this);
        tvSelectDateTime.setOnClickListener(this);
        tvSelectAddress.setOnClickListener(this);
        btnPlaceOrder.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Every action requires is_login in the activity's preferences; without it the login
        // screen opens and the click does nothing else.
        if (getPreferences().getBoolean("is_login", false)) {
            switch (v.getId()) {
                case R.id.llSelectCashondelivery:
                    cbCashondelivery.setChecked(true);
                    cbPayOnline.setChecked(false);
                    // Payment type is written both at the top level of the request and into the
                    // payments entry, and the two checkboxes are kept mutually exclusive by hand.
                    postData.addProperty("payment_type", "1");
                    pdata.addProperty("payment_type", "1");
                    break;
                case R.id.llPayonline:
                    cbPayOnline.setChecked(true);
                    cbCashondelivery.setChecked(false);
                    postData.addProperty("payment_type", "2");
                    pdata.addProperty("payment_type", "2");
                    break;
                case R.id.tvSelectDateTime:
                    selectCheckoutData();
                    break;
                case R.id.tvSelectAddress:
                    // Passes the current selection as "parcel" along with this screen's name and
                    // title; receiver2 picks up a choice sent on LN_SELECTADDRESS.
                    Intent addressIntent = new Intent(this, AddressListScreeen.class);
                    addressIntent.putExtra(IntentKeys.SCREEN_NAME, getClass().getSimpleName());
                    addressIntent.putExtra(IntentKeys.TITLE, getScreenTitle());
                    addressIntent.putExtra("parcel", addressListModel);
                    startActivity(addressIntent);
                    break;
                case R.id.btnPlaceOrder:
                    if (validation()) {
                        // Disabling the button stops further taps from sending the same order
                        // again while the call runs; onEventCallback enables it only on a failed
                        // sale_create.
                        btnPlaceOrder.setEnabled(false);
                        btnPlaceOrder.setClickable(false);
                        saleCreateController.apiCall(postData);
                    }

                    break;
            }
        } else {
            startActivity(new Intent(CheckOutBasketScreen.this, LoginSignupScreen.class));
        }
    }

    /**
     * Checks in order date and time, then address, then payment, showing a red toast for the first
     * failure; the placeholder text counts as no date, since onTimeSet is the only place here that
     * writes a real value.
     */
    private boolean validation() {

        if (tvSelectDateTime.getText().toString().trim().isEmpty() || tvSelectDateTime.getText().toString().equalsIgnoreCase(getString(R.string.select_date_time))) {
            CustomToastMessage.animRedTextMethod(activity, getString(R.string.Please_select_order_date_time));
            return false;
        } else if (addressListModel == null) {
            // The missing-address message depends on the sale type, matching the wording chosen in
            // initlayouts.
            if (menuFor.equalsIgnoreCase("3"))
                CustomToastMessage.animRedTextMethod(activity, getString(R.string.Please_select_your_delivery_address));
            else {
                CustomToastMessage.animRedTextMethod(activity, getString(R.string.msg_error_select_contact_details));
            }
            return false;
        } else if (!cbCashondelivery.isChecked() && !cbPayOnline.isChecked()) {
            CustomToastMessage.animRedTextMethod(activity, getString(R.string.error_msg_no_payment_selected));
            return false;
        }

        return true;
    }

    private void selectCheckoutData() {

        // Today is both the initial and the minimum date, so past days cannot be picked; onDateSet
        // continues the flow.
        calendar = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        dpd.setMinDate(calendar);
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        // The earliest allowed moment starts at now plus the broadcast lead time, for example
        // 10:50 with 90 minutes gives 12:20.
        calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, this.advanceMIN);
        calendar.add(Calendar.HOUR_OF_DAY, this.advanceHOU);

        // The time picker opens only when both a sale type and an outlet bundle were supplied;
        // otherwise the date is stored and nothing more happens.
        if (menuFor != null && outletBundle != null) {
            if (menuFor.equalsIgnoreCase("1")) {

                if (outletBundle.getString("dine_in_advance_time", "") != null && !outletBundle.getString("dine_in_advance_time", "").isEmpty()) {
                    // Calendar is lenient by default, so a MINUTE past 59 rolls over: minute 50
                    // plus 30 becomes minute 20 of the next hour; a non-numeric value makes
                    // Integer.parseInt throw.
                    calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + Integer.parseInt(String.valueOf(outletBundle.get("dine_in_advance_time"))));
                }
            } else if (menuFor.equalsIgnoreCase("2")) {

                if (outletBundle.getString("take_away_advance_time", "") != null && !outletBundle.getString("take_away_advance_time", "").isEmpty()) {
                    calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + Integer.parseInt(String.valueOf(outletBundle.get("take_away_advance_time"))));
                }
            } else if (menuFor.equalsIgnoreCase("3")) {
                if (outletBundle.getString("delivery_advance_time", "") != null && !outletBundle.getString("delivery_advance_time", "").isEmpty()) {
                    calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + Integer.parseInt(String.valueOf(outletBundle.get("delivery_advance_time"))));
                }
            }


            // Starts at the earliest allowed hour and minute, in 24-hour mode.
            TimePickerDialog tpd = TimePickerDialog.newInstance(
                    CheckOutBasketScreen.this,
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), true
            );
            // The minimum time is applied when the chosen date is not after the date of the
            // earliest allowed moment; an earlier date moves to that date. On any later day,
            // every time can be picked.
            int chosenDay = year * 10000 + monthOfYear * 100 + dayOfMonth;
            // With month and day each below 100, comparing these year*10000+month*100+day numbers
            // gives the same order as comparing dates.
            int earliestDay = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DATE);
            if(chosenDay <= earliestDay)
            {
                if (chosenDay < earliestDay) {
                    this.year = calendar.get(Calendar.YEAR);
                    this.monthOfYear = calendar.get(Calendar.MONTH);
                    this.dayOfMonth = calendar.get(Calendar.DATE);
                }
                // Times before the earliest allowed moment on that day are blocked.
                tpd.setMinTime(calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),calendar.get(Calendar.SECOND));
            }
            tpd.show(getFragmentManager(), "TimePickerDialog");
        }


    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // Combines the stored date, possibly moved forward in onDateSet, with the picked time;
        // calendar always comes from onDateSet because only it opens the time picker.
        calendar.set(year, monthOfYear, dayOfMonth, hourOfDay, minute, second);
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH);
        tvSelectDateTime.setText(sdf.format(calendar.getTime()));
        // The display text is parsed back into the server format, so a shown 02:30 PM is sent as
        // 14:30 in "yyyy-MM-dd HH:mm".
        String delivery_date = ConvertDateTimeFormate.convertDate(tvSelectDateTime.getText().toString(), "dd MMM yyyy, hh:mm a", "yyyy-MM-dd HH:mm");
        postData.addProperty("delivery_date", delivery_date);
    }

    @Override
    public void onEventStart(View view, int eventType, Intent args, Object... data) {

    }

    @Override
    public void onEventCallback(View view, int methodIndex, Intent args, Object... data) {
        // Only a sale_create result of "fail" re-enables the order button; any other result leaves
        // it disabled.
        if (args != null && args.hasExtra("api_key") && args.getStringExtra("api_key").equalsIgnoreCase("sale_create")) {
            if (args.hasExtra("result") && args.getStringExtra("result").equalsIgnoreCase("fail")) {
                btnPlaceOrder.setEnabled(true);
                btnPlaceOrder.setClickable(true);
            }
        }
    }

    @Override
    public void onEventFinish(View view, int methodIndex, Intent args, Object... data) {

    }

    @Override
    protected void onDestroy() {
        // Releases both receivers registered in intBroadcastReceiver so they no longer hold this
        // activity after it is destroyed.
        if (receiver2 != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver2);
        }
        if (addressRec != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(addressRec);
        }
        super.onDestroy();
    }
}
