/*
 * Loads one order's details for the admin view and passes them to an OnGetOrderDetail listener.
 * apiCall posts the sale id and stored login token to orderDetail, and on success the order's
 * top-level fields are copied into Intent extras. For sale type 4 the listener gets the guest
 * count and a null item list. Otherwise payment and currency extras are added. The menu items
 * become BasketModels by loading them briefly into the local basket through BasketController and
 * reading them back, after which the earlier basket contents are put back.
 */
package com.melnevo.android.controllers;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.Basket.BasketController;
import com.melnevo.android.controllers.interfaces.OnGetOrderDetail;
import com.melnevo.android.models.BasketModel;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdminOrderDetailController implements APIResponse {

    private Activity activity;
    private AppSharedPreferences sharedPreferences;
    private OnGetOrderDetail onGetOrderDetail;

    /**
     * Its stored basket is borrowed as scratch space while an order's items are converted.
     */
    private BasketController basketController;

    public AdminOrderDetailController(Activity activity, OnGetOrderDetail onGetOrderDetail) {
        this.activity = activity;
        sharedPreferences = new AppSharedPreferences(activity);
        this.onGetOrderDetail = onGetOrderDetail;
        basketController = new BasketController(activity);

    }

    /**
     * @param saleId Order Id
     */
    public void apiCall(String saleId) {    // orderDetail
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sale_id", saleId);
        jsonObject.addProperty("login_token", sharedPreferences.getString("login_token"));

        RestClient restClient = new RestClient();
        restClient.apiCall(activity, this, RestClient.getClient().orderDetail(jsonObject), true);
    }

    @Override
    public void onSuccess(Result result) {
        // The reply's data must be a single map describing the order.
        onGetResponse((LinkedTreeMap) result.getData());
    }

    @Override
    public void onFail(Result result) {
    }

    private void onGetResponse(LinkedTreeMap result) {
        Intent intent = new Intent();
        intent.putExtra("sale_id", String.valueOf(result.get("sale_id")));
        intent.putExtra("sale_complete_date", String.valueOf(result.get("sale_complete_date")));
        intent.putExtra("status", String.valueOf(result.get("status")));
        intent.putExtra("sale_type", String.valueOf(result.get("sale_type")));
        intent.putExtra("full_name", String.valueOf(result.get("full_name")));
        intent.putExtra("user_comment", String.valueOf(result.get("user_comment")));
        intent.putExtra("c_date", String.valueOf(result.get("c_date")));

        List<LinkedTreeMap> basketPayment = (List<LinkedTreeMap>) result.get("basket_payment");

        // sale_type must be present here, unlike the fields above, which turn a missing value into
        // the text null; only the text 4 selects the guest-count branch.
        if (result.get("sale_type").toString().equalsIgnoreCase("4")) {

            intent.putExtra("no_of_guest", String.valueOf(result.get("no_of_guest")));
            onGetOrderDetail.onGetOrderDetail(intent, null, basketPayment);
        } else {

            // Outside sale type 4, both payment and order_summary must be maps in the reply.
            LinkedTreeMap payment = (LinkedTreeMap) result.get("payment");
            intent.putExtra("payment_type", String.valueOf(payment.get("payment_type")));
            intent.putExtra("payment_status", String.valueOf(payment.get("status")));
            LinkedTreeMap orderSummary = (LinkedTreeMap) result.get("order_summary");
            intent.putExtra("currency_code", String.valueOf(orderSummary.get("currency_code")));

            // getAsJsonArray throws IllegalStateException when menu is missing or not an array, so
            // only an empty array reaches the else branch.
            JsonArray jsonArray = new Gson().toJsonTree(orderSummary.get("menu")).getAsJsonArray();
            // With an empty menu, the listener gets an empty item list for this order.
            if (jsonArray != null && jsonArray.size() > 0) {
                // Temporarily swap the basket contents with the order items, then restore them
                JsonArray basket = Utils.getJsonArrayFromCursor(basketController.getBasketList());
                // The snapshot must be taken before the delete, since it is the only copy used to
                // restore the basket afterwards.
                basketController.deleteBasketData();
                basketController.insertOrderItems(jsonArray);
                List<BasketModel> basketModels = basketController.getBasketItems();

                // The listener runs while the basket still holds the order items; the earlier
                // contents come back only after it returns.
                onGetOrderDetail.onGetOrderDetail(intent, basketModels, basketPayment);

                basketController.deleteBasketData();
                basketController.insertOrderItems(basket);
            } else {
                onGetOrderDetail.onGetOrderDetail(intent, new ArrayList<BasketModel>(), basketPayment);
            }
        }
    }


}
