/*
 * Requests a setting constant and returns its description to an OnSimpleResponseListener. The
 * caller builds the request body. onSuccess takes the first item of the returned list and passes
 * its desc to the listener as the attribute_value extra of a new Intent.
 */
package com.melnevo.android.controllers;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.interfaces.OnSimpleResponseListener;
import com.melnevo.android.utils.LogShowHide;

import java.util.List;

public class SettingConstantController implements APIResponse {
    private OnSimpleResponseListener onSimpleResponseListener;
    Activity activity;

    public SettingConstantController(Activity activity, OnSimpleResponseListener onSimpleResponseListener) {
        this.activity = activity;
        this.onSimpleResponseListener = onSimpleResponseListener;
    }

    /**
     * The JsonObject is sent unchanged, so the caller chooses which constant is asked for.
     */
    public void apiCall(JsonObject data) {
        try {
            RestClient restClient = new RestClient();
            restClient.apiCall(activity, this, RestClient.getClient().settingGetConstant(data), true);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(Result result) {
        if (result.getData() != null) {
            Intent intent = new Intent();
            // The payload is read as a list of maps, and only the first entry is used.
            List<LinkedTreeMap> list = (List<LinkedTreeMap>) result.getData();
            if (list != null && list.size() > 0) {
                LinkedTreeMap map = list.get(0);
                if (map != null) {
                    // The listener is called only when the list is non-empty and its first entry
                    // has a desc, so an empty reply produces no callback at all.
                    if (map.get("desc") != null) {
                        // String.valueOf turns a non-string desc, such as a number, into text.
                        intent.putExtra("attribute_value", String.valueOf(map.get("desc")));
                        // The request code passed to the listener is always 0.
                        onSimpleResponseListener.getData(result, 0, intent);
                    }
                }
            }
        }
    }

    @Override
    public void onFail(Result result) {
        LogShowHide.LogShowHideMethod(activity, result.getMessage());
    }
}
