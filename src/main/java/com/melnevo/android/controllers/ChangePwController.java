/*
 * Sends a change-password request as soon as it is constructed and closes the activity on success.
 * Offline, the constructor only logs the no-internet message. The request carries the stored user
 * id and login token with the old and new passwords.
 */
package com.melnevo.android.controllers;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;

public class ChangePwController implements APIResponse {
    private String oldPw;
    private String newPw;
    private Activity activity;
    private AppSharedPreferences sharedPreferences;

    public ChangePwController(Activity activity,String old,String newpw){
        this.activity=activity;
        this.oldPw=old;
        this.newPw=newpw;
        sharedPreferences=new AppSharedPreferences(activity);
        if (IsNetworkAvailable.isNetworkAvailable(activity)){
            APICall();
        }else{
            LogShowHide.LogShowHideMethod(activity,activity.getResources().getString(R.string.error_msg_no_internet));
        }
    }

    private void APICall(){
        try {
            JsonObject postData = new JsonObject();
            postData.addProperty("user_id",sharedPreferences.getString("user_id"));
            postData.addProperty("old_password",this.oldPw);
            postData.addProperty("new_password",this.newPw);
            postData.addProperty("login_token",sharedPreferences.getString("login_token"));
           // The response is delivered to this object's onSuccess or onFail.
           new RestClient().apiCall(activity,this, RestClient.getClient().changepassword(postData),true);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(activity,e.getMessage());

        }
    }

    @Override
    public void onSuccess(Result result) {
        // Any successful response closes the screen, without checking the result's contents.
        activity.finish();
    }

    /**
     * A failure leaves the screen open and takes no action here.
     */
    @Override
    public void onFail(Result result) {
    }
}
