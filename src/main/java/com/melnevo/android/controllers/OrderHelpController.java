package com.melnevo.android.controllers;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;

/**
 * This controller represent,
 * When user may i confirm status has been changed
 */

public class OrderHelpController implements APIResponse {
    private Activity activity;
    private OnGetDataListener onGetResponse;
    private AppSharedPreferences sharedPreferences;
    /**
     * Starts at 1 and goes up after each success, so the first reply is reported as page 1 and the
     * second as page 2.
     */
    private int pageNumber = 1;
    private Intent intent;
    private String apiId;

    public OrderHelpController(Activity activity, OnGetDataListener onGetResponse) {
        this.activity = activity;
        this.onGetResponse = onGetResponse;
        sharedPreferences = new AppSharedPreferences(activity);
        intent = new Intent();
        // Fixed id passed to the listener with every result, so that listener can be shared across
        // request types.
        apiId = "may_i_confirm";
        intent.putExtra("api_key", apiId);
    }

    /**
     * Each call builds a fresh request and reads the current login token from preferences.
     */
    public void apiCall(String outletId,String description) {
        if (IsNetworkAvailable.isNetworkAvailable(activity)) {
            JsonObject objRequest = new JsonObject();
            try {
                objRequest.addProperty("outlet_id", outletId);
                objRequest.addProperty("description", description);
                objRequest.addProperty("login_token", sharedPreferences.getString("login_token"));

                // This controller is its own callback, so the reply comes back to `onSuccess` or
                // `onFail` below.
                new RestClient().apiCall(activity, this, RestClient.getClient().callMayIconfirm(objRequest), true);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                LogShowHide.LogShowHideMethod(activity, e.getMessage());
            }
        } else {
            LogShowHide.LogShowHideMethod(activity, activity.getResources().getString(R.string.error_msg_no_internet));
        }
    }

    @Override
    public void onSuccess(Result result) {
        // The listener is called before the counter goes up, so it sees the page that was just
        // fetched.
        onGetResponse.getData(result, pageNumber, apiId);
        pageNumber++;
    }

    @Override
    public void onFail(Result result) {
        LogShowHide.LogShowHideMethod(activity, result.getMessage());
    }
}
