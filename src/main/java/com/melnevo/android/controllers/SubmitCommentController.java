/*
 * Posts a new wall comment or reply and forwards the server's reply to an OnGetDataListener,
 * together with an apiId chosen by the caller. apiCall sends the login token, user id, wall id,
 * comment text and parent comment id. onSuccess hands back the Result with that id.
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
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;

public class SubmitCommentController implements APIResponse {

    Activity activity;
    private AppSharedPreferences sharedPreferences;
    private OnGetDataListener onGetDataListener;
    /**
     * Holds the apiId of the last sent apiCall; onSuccess reports this value, so a listener shared
     * by several calls can tell them apart.
     */
    private String apiId;

    public SubmitCommentController(Activity activity, OnGetDataListener onGetDataListener) {
        this.activity = activity;
        sharedPreferences = new AppSharedPreferences(activity);
        this.onGetDataListener = onGetDataListener;
    }

    public void apiCall(String wallId, String comment, String parentComId, String apiId) {
        // When offline, only a log message is written, and apiId keeps its previous value.
        if (IsNetworkAvailable.isNetworkAvailable(activity)) {
            // Stored only when the request is actually sent.
            this.apiId = apiId;
            JsonObject postData = new JsonObject();
            try {
                postData.addProperty("login_token", sharedPreferences.getString("login_token"));
                postData.addProperty("c_user_id", sharedPreferences.getString("user_id"));
                postData.addProperty("wall_id", wallId);
                postData.addProperty("comment", comment);
                // The parent id is passed through exactly as the caller gave it.
                postData.addProperty("parent_wall_comment_id", parentComId);
                RestClient restClient = new RestClient();
                restClient.apiCall(activity, this, RestClient.getClient().createWallComment(postData), true);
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
        // The request code is always 0, and apiId is whatever the latest sent apiCall stored.
        onGetDataListener.getData(result, 0, apiId);
    }

    @Override
    public void onFail(Result result) {

    }
}
