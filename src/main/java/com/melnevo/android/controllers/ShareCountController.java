/*
 * Tells the server that a wall post was shared, sending the post's wall id with the stored login
 * token and user id. The class handles no reply itself: the caller's APIResponse receives the
 * result directly and decides what to do with it.
 */
package com.melnevo.android.controllers;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.models.WallModel;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.LogShowHide;

public class ShareCountController {
    private Activity activity;
    private AppSharedPreferences sharedPreferences;
    private APIResponse apiResponse;

    public ShareCountController(Activity activity, APIResponse apiResponse) {
        this.activity = activity;
        sharedPreferences = new AppSharedPreferences(activity);
        this.apiResponse = apiResponse;
    }

    public void apiCall(WallModel wallModel) {
        try {
            JsonObject postData = new JsonObject();
            postData.addProperty("wall_id", wallModel.getWallId());
            postData.addProperty("login_token", sharedPreferences.getString("login_token"));
            postData.addProperty("c_user_id", sharedPreferences.getString("user_id"));
            // Because the caller's apiResponse is passed on, no callback runs inside this class.
            new RestClient().apiCall(activity, apiResponse, RestClient.getClient().updateShareCount(postData), false);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(activity, e.getMessage());
        }
    }
}
