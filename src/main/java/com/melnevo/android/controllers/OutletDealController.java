/*
 * Handles two request paths. `getPromotionDeal` fetches one deal by promotion id and handles the
 * reply itself, passing a non-empty result map to the `OnEventCallBack` inside an `Intent` under
 * `DEAL_DETAIL`. `getDataOutletDeal` and `onNextItems` fetch a page of an outlet's deal list and
 * send the reply straight to the `APIResponse` given in the three-argument constructor.
 * `onNextItems` raises the page before fetching, so from the start value of 1 its first call
 * requests page 2.
 */
package com.melnevo.android.controllers;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;
import com.melnevo.android.utils.SharedPreferencesKey;

public class OutletDealController implements APIResponse {
    private Activity activity;
    /**
     * One client is reused for every request made by this controller.
     */
    private RestClient restClient = new RestClient();
    private SharedPreferencesKey sharedPreferencesKey;
    private String promotionId;
    private String outletId;
    private int pageNumber = 1;
    private Callbacks.OnEventCallBack onEventCallBack;
    private APIResponse apiResponse;

    /**
     * Leaves `apiResponse` and `outletId` null. Both are used by the deal-list path, so this form
     * only fits `getPromotionDeal`.
     */
    public OutletDealController(Activity activity) {
        this.activity = activity;
    }

    public OutletDealController(Activity activity, APIResponse apiResponse, String outletId) {
        this.activity = activity;
        this.apiResponse = apiResponse;
        sharedPreferencesKey = new SharedPreferencesKey(activity);
        this.outletId = outletId;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Callbacks.OnEventCallBack getOnEventCallBack() {
        return onEventCallBack;
    }

    public void setOnEventCallBack(Callbacks.OnEventCallBack onEventCallBack) {
        this.onEventCallBack = onEventCallBack;
    }

    /**
     * Unlike the list path, there is no network check here, and the reply comes back to this
     * object's own `onSuccess` and `onFail`.
     */
    public void getPromotionDeal(String promotionId) {
        JsonObject objRequest = new JsonObject();
        try {
            objRequest.addProperty("promotion_id", promotionId);
            restClient.apiCall(activity, this, RestClient.getClient().dealView(objRequest), false);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(activity, e.getMessage());
        }
    }

    public void onNextItems() {
        // The page is raised before the request, for example from 1 to 2, and it is not rolled
        // back if the request fails.
        pageNumber++;
        getDataOutletDeal();
    }

    public void getDataOutletDeal() {
        if (IsNetworkAvailable.isNetworkAvailable(activity)) {
            apicallOutletDeal();
        } else {
            CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.error_msg_no_internet));
            // When offline, the caller's callback gets `onFail` with a null result, after the
            // toast.
            apiResponse.onFail(null);
        }
    }

    private void apicallOutletDeal() {
        JsonObject objRequest = new JsonObject();
        try {
            // page_number is sent as a JSON number, not a string.
            objRequest.addProperty("page_number", pageNumber);
            objRequest.addProperty("outlet_id", outletId);
            // Replies go to the caller's callback, not to this object, so the `onSuccess` below
            // never handles deal-list pages.
            restClient.apiCall(activity, apiResponse, RestClient.getClient().deallist(objRequest), false);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(activity, e.getMessage());
        }
    }

    private void getOfflineDataOutletDeal() {

    }

    @Override
    public void onSuccess(Result result) {
        LinkedTreeMap<String, Object> treeMap = (LinkedTreeMap<String, Object>) result.getData();

        // Nothing happens for a null or empty map, or when no event callback was set.
        if (treeMap != null && treeMap.size() > 0 && onEventCallBack != null) {
            Intent intent = new Intent();
            intent.putExtra(IntentKeys.DEAL_DETAIL, treeMap);
            // The map is passed twice: once inside the intent and once as the last argument, with
            // null and 0 for the other two.
            onEventCallBack.onEventCallback(null, 0, intent, treeMap);
        }
    }

    @Override
    public void onFail(Result result) {
        // Only the promotion request reaches here. Its failure message is shown as a red toast.
        CustomToastMessage.animRedTextMethod(activity, result.getMessage());
    }
}
