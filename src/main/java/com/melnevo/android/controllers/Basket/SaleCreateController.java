/*
 * Places an order. apiCall checks the connection, then methodAPICall adds every basket row and the
 * order currency code to the caller's JSON and posts it to the sale endpoint. On success the
 * progress dialog closes, the basket table is emptied, and a local broadcast makes basket counters
 * reread it; the app then returns to HomeScreen with the current task finished. On failure the
 * dialog closes and, if an OnEventListener is set, it receives the shared intent tagged with
 * api_key sale_create and result fail.
 */
package com.melnevo.android.controllers.Basket;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.database.Database;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.SharedPreferencesKey;
import com.melnevo.android.utils.Utils;

import java.util.Map;

/**
 * Performs the order placing API call.
 */
public class SaleCreateController {

    Boolean netConnection;
    IsNetworkAvailable internet; //This is just for handling internet connection
    private Activity activity;
    private SaleCreateHandler createHandler;
    private JsonArray basketItemsArray = new JsonArray();
    private JsonObject basketItem, childrenJsonObject = new JsonObject();
    private JsonArray jsonArray;
    private com.google.gson.JsonObject jsonObject;
    private Cursor tempCursor;
    private String outletId;
    private Gson gson;
    private Callbacks.OnEventListener onEventListener;
    private Map<String, Object> result;
    private Database mdb;
    private AppSharedPreferences appSharedPreferences;
    /**
     * Built once and reused for every failure report; its result extra is overwritten each time.
     */
    private Intent intent;

    public SaleCreateController(Activity activity, SaleCreateHandler createHandler) {
        this.activity = activity;
        this.createHandler = createHandler;

        intent = new Intent();
        intent.putExtra("api_key", "sale_create");
        gson = new Gson();
        mdb = new Database(activity);
        appSharedPreferences = new AppSharedPreferences(activity);
    }

    public Callbacks.OnEventListener getOnEventListener() {
        return onEventListener;
    }

    public void setOnEventListener(Callbacks.OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Returns this controller so setter calls can be chained.
     */
    public SaleCreateController setBasketItemFragment(Fragment basketItemFragment) {

        return this;
    }

    public SaleCreateController setDetailFragment(Fragment detailFragment) {

        return this;
    }

    public SaleCreateController setPaymentMethodFragment(Fragment paymentMethodFragment) {

        return this;
    }

    /**
     * Offline, only a toast is shown, since SaleCreateHandler has no no-connection callback;
     * unlike BasketOfferController.APICALL, exceptions from building or sending reach the caller.
     */
    public void apiCall(JsonObject jsonObject) {

        netConnection = IsNetworkAvailable.isNetworkAvailable(activity);

        if (netConnection) {
            methodAPICall(jsonObject);
        } else {
            CustomToastMessage.animRedTextMethod(activity, activity.getString(R.string.error_msg_no_internet));
        }
    }

    private void methodAPICall(JsonObject jsonObject) {

        if (createHandler != null) {
            createHandler.showProgressDialog();
        }

        // The caller's object is filled in place: getBasketsaleData adds the menu array to it and
        // the currency code follows, so the caller sees both keys afterwards.
        JsonObject data = getBasketsaleData(jsonObject);

        data.addProperty("currency_code", Utils.getOrderCurrencyCode(new SharedPreferencesKey(activity)));

        APIResponse apiResponse = new APIResponse() {
            @Override
            public void onSuccess(Result result) {
                // The basket is emptied only once the server has answered with a result; a failed
                // call leaves it intact for another attempt.
                if (result != null) {
                    if (createHandler != null) {
                        createHandler.hideProgressDialog();
                    }

                    deletebasket();
                    startHomeScreen();

                } else {
                    CustomToastMessage.animRedTextMethod(activity, "");

                }
            }

            @Override
            public void onFail(Result result) {

                if (createHandler != null) {
                    createHandler.hideProgressDialog();
                }

                // The listener receives null, 0, the shared intent and the raw Result, so it can
                // tell a sale_create failure by the intent's extras.
                if (onEventListener != null) {
                    intent.putExtra("result", "fail");
                    onEventListener.onEventCallback(null, 0, intent, result);

                }

            }
        };

        RestClient restClient = new RestClient();

        restClient.apiCall(activity, apiResponse, RestClient.getClient().createSale(data), true);
    }

    /**
     * Unlike the offer request, rows are not grouped: each basket row becomes one entry of a flat
     * menu array, and an empty basket sends an empty array. basketItemsArray is replaced on each
     * call so repeated calls don't accumulate entries.
     */
    public JsonObject getBasketsaleData(JsonObject additionalData) {
        basketItemsArray = new JsonArray();
        tempCursor = mdb.getBasketSaleData();
        if (tempCursor.getCount() > 0) {
            tempCursor.moveToFirst();
            while (!tempCursor.isAfterLast()) {
                basketItemsArray.add(getSaleChildJsonItem(tempCursor));
                tempCursor.moveToNext();
            }

        }
        tempCursor.close();
        //Prepare basket for API call
        additionalData.add("menu", basketItemsArray);
        return additionalData;
    }

    private void deletebasket() {
        // The database is opened before the delete, as TitleBarCouterUpdateHandler also does
        // before its count query.
        mdb.open();
        mdb.deleteBasket();
        // Broadcast after the delete so counters reread an empty basket.
        sendLocalBrodcastToUpdateQuentity();

    }

    private void startHomeScreen() {
        Intent orderPlacedIntent = new Intent(activity, HomeScreen.class);
        // finishAffinity below finishes this activity and those below it in the task with the same
        // affinity, so Back does not return to the basket flow.
        orderPlacedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // HomeScreen receives the simple class name of the screen that placed the order.
        orderPlacedIntent.putExtra(IntentKeys.SCREEN_NAME, activity.getClass().getSimpleName());
        activity.startActivity(orderPlacedIntent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        activity.finishAffinity();
    }

    private JsonObject getSaleChildJsonItem(Cursor tempCursor) {

        childrenJsonObject = new JsonObject();
        childrenJsonObject.addProperty("title"
                , tempCursor.getString(tempCursor.getColumnIndex("title")));

        childrenJsonObject.addProperty("price"
                , tempCursor.getString(tempCursor.getColumnIndex("price")));

        childrenJsonObject.addProperty("menu_id"
                , tempCursor.getString(tempCursor.getColumnIndex("menu_id")));

        childrenJsonObject.addProperty("quantity"
                , tempCursor.getInt(tempCursor.getColumnIndex("quantity")));

        // Column names and JSON keys differ here: discount_by goes out as discount_price_amount,
        // total_price as final_price and parent_menu_title as parent_title. The two amounts are
        // read as ints, whereas price is sent as a string.
        childrenJsonObject.addProperty("discount_price_amount"
                , tempCursor.getInt(tempCursor.getColumnIndex("discount_by")));

        childrenJsonObject.addProperty("final_price"
                , tempCursor.getInt(tempCursor.getColumnIndex("total_price")));

        childrenJsonObject.addProperty("parent_title"
                , tempCursor.getString(tempCursor.getColumnIndex("parent_menu_title")));

        childrenJsonObject.addProperty("group_id"
                , tempCursor.getString(tempCursor.getColumnIndex("group_id")));

        childrenJsonObject.addProperty("variation_heading"
                , tempCursor.getString(tempCursor.getColumnIndex("variation_heading")));

        childrenJsonObject.addProperty("menu_type"
                , tempCursor.getString(tempCursor.getColumnIndex("menu_type")));

        childrenJsonObject.addProperty("menu_offer_type"
                , tempCursor.getString(tempCursor.getColumnIndex("menu_offer_type")));

        childrenJsonObject.addProperty("parent_menu_id"
                , tempCursor.getString(tempCursor.getColumnIndex("parent_menu_id")));

        return childrenJsonObject;
    }


    /**
     * The action is the one TitleBarCouterUpdateHandler registers for, so each counter whose
     * receiver is registered rereads the basket on receipt.
     */
    public void sendLocalBrodcastToUpdateQuentity() {

        Intent intent = new Intent(TitleBarCouterUpdateHandler.LNC_UPDATE_NOTIFICATION_COUNT);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    private JsonArray AddPaymentsArray() {

        jsonObject = new JsonObject();
        jsonObject.add("payment_amount", basketItem.get("final_total"));
        jsonArray = new JsonArray();
        jsonArray.add(jsonObject);
        return jsonArray;
    }

    private void AddDeliveryData() {

        for (Map.Entry<String, Object> entry : result.entrySet()) {

            basketItem.addProperty(entry.getKey(), String.valueOf(entry.getValue()));

        }
        result = null;
    }

    private void AddBasketPaymenyData() {
    }
}
