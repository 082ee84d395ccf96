/*
 * Signs the user out on the server, then wipes the app's private preferences except for the filter
 * sync date and notifies an optional SignOutCallback. The editor is created once in the
 * constructor and reused later by the success handler.
 */
package com.melnevo.android.controllers;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.interfaces.SignOutCallback;
import com.melnevo.android.utils.AppSharedPreferences;

public class SignOutController {

    private Activity activity;
    private AppSharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private SignOutCallback signOutCallback;

    public SignOutController(Activity activity) {
        this.activity = activity;
        sharedPreferences = new AppSharedPreferences(activity);
        // This editor belongs to the private preferences that onSuccess later clears.
        editor = sharedPreferences.getprefsPrivate().edit();
        // Applying an editor with no pending changes writes nothing.
        editor.apply();
    }

    public void APICall() {
        APIResponse apiResponse = new APIResponse() {
            @Override
            public void onSuccess(Result result) {
                // filter_sync_date outlives the sign-out, as MoreFragment's clean-up expects
                String lastSyncTime = sharedPreferences.getString("filter_sync_date");
                // On commit, an Editor applies clear() before any puts, whatever the call order,
                // so the value put on the next line survives.
                editor.clear();
                editor.putString("filter_sync_date", lastSyncTime);
                editor.apply();
                // The callback is optional; without setSignOutCallback, the preferences are still
                // cleared.
                if (signOutCallback != null) {
                    signOutCallback.OnSignOut();
                }
            }

            @Override
            public void onFail(Result result) {

            }
        };

        JsonObject postData = new JsonObject();
        // Only user_id is sent; local preferences are cleared only after the server reports
        // success.
        postData.addProperty("user_id", sharedPreferences.getString("user_id"));
        RestClient restClient = new RestClient();
        restClient.apiCall(activity, apiResponse, RestClient.getClient().userLogout(postData), true);
    }

    /**
     * This must be set before the reply arrives for OnSignOut to run.
     */
    public void setSignOutCallback(SignOutCallback signOutCallback) {
        this.signOutCallback = signOutCallback;
    }
}
