/*
 * Sends edits of outlet details to the server and reports completion to the listener given at
 * construction. The JSON overload adds the current user's id and login token to the caller's
 * object, then chooses one edit endpoint by key. The multipart overload sends a wall post with
 * files. Success forwards the result with the stored key and page 0. Failure only shows a toast
 * and does not notify the listener.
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
import com.melnevo.android.utils.GetUTCLocalDiffrence;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.LogShowHide;

import java.util.HashMap;

import okhttp3.MultipartBody;

public class EditDetailController implements APIResponse {

    /**
     * Key of the most recent JSON edit. onSuccess reads it to tell the listener which edit
     * finished.
     */
    private String apiKey;
    private Activity activity;
    private OnGetDataListener onGetDataListener;
    private AppSharedPreferences sharedPreferences;

    /**
     * The listener is required, because onSuccess calls it without a null check.
     */
    public EditDetailController(Activity activity, OnGetDataListener onGetDataListener) {
        this.activity = activity;
        sharedPreferences = new AppSharedPreferences(activity);
        this.onGetDataListener = onGetDataListener;
    }

    /**
     * Keys are matched case-insensitively, in order. A key that matches none leaves the object
     * with the two added fields but sends nothing. The object passed in is modified in place, so a
     * caller reusing it will find c_user_id and login_token already set.
     */
    public void apiCall(String apiKey, JsonObject jsonObject) {
        this.apiKey = apiKey;
        try {
            jsonObject.addProperty("c_user_id", sharedPreferences.getString("user_id"));
            jsonObject.addProperty("login_token", sharedPreferences.getString("login_token"));
            if (apiKey.equalsIgnoreCase(IntentKeys.sCategory)) {
                RestClient restClient = new RestClient();
                restClient.apiCall(activity, this, RestClient.getClient().editCategory(jsonObject), true);
            } else if (apiKey.equalsIgnoreCase(IntentKeys.sCuisine)) {
                RestClient restClient = new RestClient();
                restClient.apiCall(activity, this, RestClient.getClient().editCuisineType(jsonObject), true);
            } else if (apiKey.equalsIgnoreCase(IntentKeys.sPayment)) {
                RestClient restClient = new RestClient();
                restClient.apiCall(activity, this, RestClient.getClient().editPaymentOption(jsonObject), true);
            } else if (apiKey.equalsIgnoreCase(IntentKeys.EMAIL)) {
                RestClient restClient = new RestClient();
                restClient.apiCall(activity, this, RestClient.getClient().editEmail(jsonObject), true);
            } else if (apiKey.equalsIgnoreCase("website")) {
                RestClient restClient = new RestClient();
                restClient.apiCall(activity, this, RestClient.getClient().editWebsite(jsonObject), true);
            } else if (apiKey.equalsIgnoreCase("description")) {
                RestClient restClient = new RestClient();
                restClient.apiCall(activity, this, RestClient.getClient().editDescription(jsonObject), true);
            } else if (apiKey.equalsIgnoreCase("public_transit")) {
                RestClient restClient = new RestClient();
                restClient.apiCall(activity, this, RestClient.getClient().editPublicTransit(jsonObject), true);
            } else if (apiKey.equalsIgnoreCase("working_hours")) {
                // Only the working-hours edit also carries a timezone field from
                // GetUTCLocalDiffrence. It is added before the request is built, so it is part of
                // the payload.
                jsonObject.addProperty("timezone", GetUTCLocalDiffrence.getUTCLocalDiffrence());
                RestClient restClient = new RestClient();
                restClient.apiCall(activity, this, RestClient.getClient().editWorkingHours(jsonObject), true);
            } else if (apiKey.equalsIgnoreCase("order_setting")) {
                RestClient restClient = new RestClient();
                restClient.apiCall(activity, this, RestClient.getClient().editOrderSettings(jsonObject), true);
            } else if (apiKey.equalsIgnoreCase("address_update")) {
                RestClient restClient = new RestClient();
                restClient.apiCall(activity, this, RestClient.getClient().editOutletAddress(jsonObject), true);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(activity, e.getMessage());
        }
    }

    /**
     * Only the admin_wall_post key sends anything. The map of JSON parts and the file parts go to
     * the wall-post endpoint as given, without the user id and token that the JSON overload adds.
     */
    public void apiCall(String apiKey, HashMap<String, JsonObject> jsonObjectHashMap, MultipartBody.Part[] fileToUpload) {
        if (apiKey.equalsIgnoreCase("admin_wall_post")) {
            RestClient restClient = new RestClient();
            restClient.apiCall(activity, this, RestClient.getClient().wallPost(jsonObjectHashMap, fileToUpload), true);
        }
    }

    @Override
    public void onSuccess(Result data) {
        // Edits are not paged, so 0 is passed where DetailController passes a page number.
        onGetDataListener.getData(data, 0, apiKey);
    }

    @Override
    public void onFail(Result data) {
        // The server's message is shown when present; an empty one falls back to the generic error
        // text.
        if (!data.getMessage().isEmpty()) {
            CustomToastMessage.animRedTextMethod(activity, data.getMessage());
        } else {
            CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.error_msg_something_went_wrong));
        }
    }

}
