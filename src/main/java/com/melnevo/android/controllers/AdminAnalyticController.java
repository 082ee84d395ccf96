/*
 * Fetches dashboard data for the admin screen. apiCall adds the stored login token to the caller's
 * request body and posts it to dashboardView. A successful Result goes straight to the listener
 * given at construction, and a failure is shown as a red toast.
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
import com.melnevo.android.utils.LogShowHide;

public class AdminAnalyticController implements APIResponse {

    private Activity activity;
    private OnGetDataListener onGetDataListener;
    private AppSharedPreferences sharedPreferences;

    public AdminAnalyticController(Activity activity, OnGetDataListener onGetDataListener) {
        this.activity = activity;
        sharedPreferences = new AppSharedPreferences(activity);
        this.onGetDataListener = onGetDataListener;
    }

    public void apiCall(JsonObject jsonObject) {
        try {
            // This writes into the caller's JsonObject, so the same object afterwards carries
            // login_token too.
            jsonObject.addProperty("login_token", sharedPreferences.getString("login_token"));
            RestClient restClient = new RestClient();
            restClient.apiCall(activity, this, RestClient.getClient().dashboardView(jsonObject), true);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(activity, e.getMessage());
        }
    }

    @Override
    public void onSuccess(Result result) {
        // Reported with page 0 and a null key; there is no paging or request id here.
        onGetDataListener.getData(result, 0, null);
    }

    @Override
    public void onFail(Result result) {
        // getMessage() must not be null; an empty message falls back to the generic
        // something-went-wrong string.
        if (!result.getMessage().isEmpty()) {
            CustomToastMessage.animRedTextMethod(activity, result.getMessage());
        } else {
            CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.error_msg_something_went_wrong));
        }
    }

}
