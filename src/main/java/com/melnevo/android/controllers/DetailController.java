/*
 * Requests one kind of outlet detail from the server and hands the outcome to one registered
 * listener. apiCall picks the endpoint and payload from a key and remembers that key. The success
 * or failure callback reports the key back with the current page number, so the listener can tell
 * which request finished. For the review list a page counter advances after each successful load
 * and can be reset from outside.
 */
package com.melnevo.android.controllers;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;

public class DetailController implements APIResponse {

    Activity activity;
    private OnGetDataListener onGetDataListener;
    private AppSharedPreferences sharedPreferences;
    private String outletId, apiId;
    /**
     * Page requested by the next review-list call. It starts at 1 and is shared with the
     * callbacks.
     */
    private int pageNumber = 1;

    public DetailController(Activity activity) {
        this.activity = activity;
        sharedPreferences = new AppSharedPreferences(activity);
    }

    /**
     * The key is stored first because the asynchronous callbacks read apiId to label their result.
     * Every payload holds the outlet id and login token. The about list adds the user id, the
     * review list adds the page as a string, and call_phone adds the user id under c_user_id. A
     * key matching none of the three builds the payload but sends no request and never calls the
     * listener.
     */
    public void apiCall(String outletId, String keySet) {
        this.outletId = outletId;
        this.apiId = keySet;
        if (IsNetworkAvailable.isNetworkAvailable(activity)) {
            JsonObject jsonObject = new JsonObject();
            try {
                jsonObject.addProperty("outlet_id", outletId);
                jsonObject.addProperty("login_token", sharedPreferences.getString("login_token"));
                if (keySet.equalsIgnoreCase(IntentKeys.ABOUT_LIST))
                    jsonObject.addProperty("user_id", sharedPreferences.getString("user_id"));
                else if (keySet.equalsIgnoreCase(IntentKeys.REVIEW_LIST))
                    jsonObject.addProperty("page_number", String.valueOf(pageNumber));
                else if (keySet.equalsIgnoreCase("call_phone"))
                    jsonObject.addProperty("c_user_id", sharedPreferences.getString("user_id"));
                if (keySet.equalsIgnoreCase(IntentKeys.ABOUT_LIST)) {
                    RestClient restClient = new RestClient();
                    restClient.apiCall(activity, this, RestClient.getClient().outletAboutList(jsonObject), false);
                } else if (keySet.equalsIgnoreCase(IntentKeys.REVIEW_LIST)) {
                    RestClient restClient = new RestClient();
                    restClient.apiCall(activity, this, RestClient.getClient().outletReviewsList(jsonObject), false);
                } else if (keySet.equalsIgnoreCase("call_phone")) {
                    RestClient restClient = new RestClient();
                    restClient.apiCall(activity, this, RestClient.getClient().clickOutletCall(jsonObject), false);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                LogShowHide.LogShowHideMethod(activity, e.getMessage());
            }
        } else {
            CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.error_msg_no_internet));
            // Offline, the listener still receives a null result, so it can stop waiting. The page
            // is not advanced.
            if (onGetDataListener != null)
                onGetDataListener.getData(null, pageNumber, keySet);
        }
    }

    @Override
    public void onSuccess(Result data) {
        if (onGetDataListener != null) {
            onGetDataListener.getData(data, pageNumber, apiId);
        }
        // The counter advances only after the listener has run, so the listener sees the page just
        // loaded. The first review success reports 1, then the counter becomes 2 for the next
        // call.
        if (apiId.equalsIgnoreCase(IntentKeys.REVIEW_LIST))
            pageNumber++;
    }

    @Override
    public void onFail(Result data) {
        // A failure leaves pageNumber unchanged, so the next review call asks for the same page
        // again.
        if (onGetDataListener != null)
            onGetDataListener.getData(null, pageNumber, apiId);
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    /**
     * Setting 1 makes the next review call start again from the first page.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

}
