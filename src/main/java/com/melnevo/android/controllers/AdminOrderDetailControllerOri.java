/*
 * Loads one order's details and passes them to an OnGetOrderDetail listener, building the item
 * list directly from the reply instead of going through the local basket. apiCall posts the sale
 * id and stored login token to orderDetail. On success the top-level fields become Intent extras.
 * Each entry of order_summary's menu becomes a BasketModel with its total price, offer type and an
 * HTML variation line.
 */
package com.melnevo.android.controllers;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.interfaces.OnGetOrderDetail;
import com.melnevo.android.models.BasketModel;
import com.melnevo.android.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class AdminOrderDetailControllerOri implements APIResponse {

    private Activity activity;
    private AppSharedPreferences sharedPreferences;
    private OnGetOrderDetail onGetOrderDetail;

    public AdminOrderDetailControllerOri(Activity activity, OnGetOrderDetail onGetOrderDetail) {
        this.activity = activity;
        sharedPreferences = new AppSharedPreferences(activity);
        this.onGetOrderDetail = onGetOrderDetail;
    }

    /**
     * @param saleId Order Id
     */
    public void apiCall(String saleId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sale_id", saleId);
        jsonObject.addProperty("login_token", sharedPreferences.getString("login_token"));

        RestClient restClient = new RestClient();
        restClient.apiCall(activity, this, RestClient.getClient().orderDetail(jsonObject), true);
    }


    @Override
    public void onSuccess(Result result) {
        onGetResponse((LinkedTreeMap) result.getData());
    }

    @Override
    public void onFail(Result result) {
    }

    /**
     * Every sale type is handled alike here: order_summary and its menu list must be present, and
     * no guest count or payment extras are added.
     */
    private void onGetResponse(LinkedTreeMap result) {
        Intent intent = new Intent();
        intent.putExtra("sale_id", String.valueOf(result.get("sale_id")));
        intent.putExtra("sale_complete_date", String.valueOf(result.get("sale_complete_date")));
        intent.putExtra("status", String.valueOf(result.get("status")));
        intent.putExtra("sale_type", String.valueOf(result.get("sale_type")));
        intent.putExtra("full_name", String.valueOf(result.get("full_name")));
        intent.putExtra("user_comment", String.valueOf(result.get("user_comment")));

        LinkedTreeMap orderSummary = (LinkedTreeMap) result.get("order_summary");
        List<LinkedTreeMap> basketPayment = (List<LinkedTreeMap>) result.get("basket_payment");
        List<BasketModel> basketModels = getBasketList((List<LinkedTreeMap>) orderSummary.get("menu"));

        onGetOrderDetail.onGetOrderDetail(intent, basketModels, basketPayment);
    }

    /**
     * @return List
     */
    private List<BasketModel> getBasketList(List<LinkedTreeMap> lst) {
        List<BasketModel> basketModels = new ArrayList<>();
        // The loop index becomes each item's id, so a three-item menu gets the ids 0, 1 and 2.
        for (int i = 0; i < lst.size(); i++) {
            LinkedTreeMap data = lst.get(i);
            BasketModel basketModel = getBasketModel(data, i);
            // Total price comes from discount_price_amount; a missing value turns into the text
            // null and makes parseDouble throw NumberFormatException.
            basketModel.setTotalPrice(Double.parseDouble(String.valueOf(data.get("discount_price_amount"))));
            basketModel.setMenuOfferType(String.valueOf(data.get("menu_offer_type")));
            basketModels.add(basketModel);
        }

        return basketModels;
    }

    /**
     * @return BasketModel
     */
    private BasketModel getBasketModel(LinkedTreeMap data, int i) {
        // title uses toString and so must be present, while other missing fields become the text
        // null. quantity must be an integer text: 2 parses, but 2.0 makes Integer.parseInt throw.
        return new BasketModel(
                String.valueOf(i),
                data.get("title").toString(),
                String.valueOf(data.get("parent_title")),
                getVariationHeading(data),
                Integer.parseInt(String.valueOf(data.get("quantity"))),
                Double.parseDouble(String.valueOf(data.get("price"))),
                String.valueOf(data.get("group_id")));
    }

    /**
     * @return String
     */
    private String getVariationHeading(LinkedTreeMap map) {
        // Heading Size with title Large gives <br/><b>Size: </b> Large. An empty heading returns
        // the empty string, but a missing one becomes the text null, which is not empty and is
        // formatted the same way.
        return !String.valueOf(map.get("variation_heading")).isEmpty() ? String.format("%s %s", getHeaderTitle(map.get("variation_heading") + ": "), String.valueOf(map.get("title"))) : String.valueOf(map.get("variation_heading"));
    }

    /**
     * @return String in bold after a line break
     */
    private String getHeaderTitle(String text) {
        return "<br/><b>" + text + "</b>";
    }
}
