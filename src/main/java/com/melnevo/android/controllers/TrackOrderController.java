/*
 * Fetches an order's status history and turns each entry into a ProgressModel for an
 * OnResponseListener. apiCall sends the sale id and login token. onSuccess maps the returned list,
 * using the outlet name and sale type given to the constructor to build each step's title. It
 * delivers the list with a shared Intent tagged with api_key "track_order". The page number is
 * counted only on the client and is never sent in the request.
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
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.models.ProgressModel;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.ConvertDateTimeFormate;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;
import com.melnevo.android.utils.Methods;

import java.util.ArrayList;
import java.util.List;

public class TrackOrderController implements APIResponse {

    private AppSharedPreferences sharedPreferences;
    private Activity activity;
    private OnResponseListener onResponseListener;
    private Intent intent;
    /**
     * Counts successful replies; it is passed to the listener and then incremented, so the first
     * list arrives with 1.
     */
    private int pageNumber = 1;
    /**
     * outletName and saleType only feed the step titles; the constructor fixes apiId to
     * "track_order".
     */
    private String outletName, saleType, apiId;


    public TrackOrderController(Activity activity, OnResponseListener onResponseListener, String outletName, String saleType) {
        this.activity = activity;
        this.onResponseListener = onResponseListener;
        this.outletName = outletName;
        this.saleType = saleType;
        sharedPreferences = new AppSharedPreferences(activity);
        // One Intent is reused for every delivery, so a listener can read api_key to tell that the
        // list came from this controller.
        intent = new Intent();
        apiId = "track_order";
        intent.putExtra("api_key", apiId);
    }

    public void apiCall(String saleId) {
        if (IsNetworkAvailable.isNetworkAvailable(activity)) {
            JsonObject postData = new JsonObject();
            try {
                postData.addProperty("sale_id", saleId);
                postData.addProperty("login_token", sharedPreferences.getString("login_token"));
                RestClient restClient = new RestClient();
                restClient.apiCall(activity, this, RestClient.getClient().trackOrder(postData), true);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                LogShowHide.LogShowHideMethod(activity, e.getMessage());
            }
        } else {
            // When offline, only a log message is written and the listener gets nothing.
            LogShowHide.LogShowHideMethod(activity, activity.getResources().getString(R.string.error_msg_no_internet));
        }
    }

    @Override
    public void onSuccess(Result result) {
        List<ProgressModel> progressModelList = getOrderProgress((List<LinkedTreeMap>) result.getData());
        // The listener sees the count before this reply is counted: 1 for the first reply, 2 for
        // the second.
        onResponseListener.list(progressModelList, pageNumber, intent);
        pageNumber++;
    }

    private List<ProgressModel> getOrderProgress(List<LinkedTreeMap> orderProgresses) {
        List<ProgressModel> progressModelList = new ArrayList<>();
        for (LinkedTreeMap orderProgress : orderProgresses) {
            // The raw status chooses the title and is also stored unchanged in the model.
            String status = String.valueOf(orderProgress.get("status"));
            // The date is read as UTC in yyyy-MM-dd HH:mm and shown in local time as dd MMM yyyy,
            // hh:mm a.
            progressModelList.add(new ProgressModel(Methods.getTrackOrderTitle(activity, status, outletName, saleType),
                    ConvertDateTimeFormate.convertUTCToLocalDate(String.valueOf(orderProgress.get("c_date")), "yyyy-MM-dd HH:mm", "dd MMM yyyy, hh:mm a"),
                    String.valueOf(orderProgress.get("status")),
                    true, false, false));
        }
        return progressModelList;
    }

    @Override
    public void onFail(Result result) {
        LogShowHide.LogShowHideMethod(activity, result.getMessage());
    }
}
