/*
 * Assigns a user to an outlet on the admin side, or removes an assigned user from it. apiCall
 * records the request id, adds the login token to the caller's body and picks the endpoint from
 * that id, sending through RestClient's searchApiCall. onSuccess hands the Result, the current
 * page number and the recorded id back to the OnGetDataListener, so the screen learns which action
 * finished.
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
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.models.AdminOutlet;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;

public class AdminAssignManagerController implements APIResponse {

    Activity activity;
    private AppSharedPreferences sharedPreferences;
    private OnGetDataListener onGetDataListener;
    private OnResponseListener onResponseListener;
    /**
     * Starts at 1 and advances only after a success whose recorded id is admin_filter_manager;
     * setPageNumber resets it.
     */
    private int pageNumber = 1;
    private int position;
    private String apiId;

    private AdminOutlet adminOutlet;

    private String outletId;

    public AdminAssignManagerController(Activity activity, OnGetDataListener onGetDataListener, OnResponseListener onResponseListener, int position) {
        this.activity = activity;
        sharedPreferences = new AppSharedPreferences(activity);
        this.onGetDataListener = onGetDataListener;
        this.onResponseListener = onResponseListener;
        this.position = position;
    }

    public void apiCall(JsonObject jsonObject, String apiId) {
        // Stored before the connectivity check, so even an offline call replaces the id that
        // onSuccess will report.
        this.apiId = apiId;
        if (IsNetworkAvailable.isNetworkAvailable(activity)) {
            try {
                jsonObject.addProperty("login_token", sharedPreferences.getString("login_token"));

                // Ids match case-insensitively and must be given with these exact spellings; any
                // other id is still stored but sends nothing.
                if (apiId.equalsIgnoreCase("admin_remove_assigned_user")) {
                    RestClient restClient = new RestClient();
                    restClient.searchApiCall(activity, this, RestClient.getClient().adminAssignedUserRemove(jsonObject), false);
                } else if (apiId.equalsIgnoreCase("admin_assing_user")) {
                    RestClient restClient = new RestClient();
                    restClient.searchApiCall(activity, this, RestClient.getClient().adminAssignUser(jsonObject), false);
                }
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
        // The listener is told first, with the page number as it stood before any increment below.
        onGetDataListener.getData(result, pageNumber, apiId);

        if (apiId.equalsIgnoreCase("admin_filter_manager")) {
            onGetResult(result);
            pageNumber++;
        }
    }

    @Override
    public void onFail(Result result) {

    }

    /**
     * Lets the caller restart the count, e.g. back to 1 for a new list.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    private void onGetResult(Result result) {

    }
}
