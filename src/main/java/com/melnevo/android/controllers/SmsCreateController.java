/*
 * Asks the server to send a verification SMS and passes the returned sent flag and code to a
 * setCodeListener. The request carries the phone number, country code, email and a usedFor value.
 * The constants below supply the strings for usedFor.
 */
package com.melnevo.android.controllers;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;

import org.json.JSONException;

public class SmsCreateController {
    private Activity activity;

    /**
     * Values for the usedFor argument of apiCallSmsCreate; they are sent as strings.
     */
    public static final String register = "1";
    public static final String changePassword = "4";

    public static final String phoneNumberChange = "5";

    public static final String ForgotPassword = "6";


    public SmsCreateController(Activity activity) {
        this.activity = activity;
    }

    public void apiCallSmsCreate(String phoneNumber, final String countryCode, final String email, String usedFor, final setCodeListener codeListener) throws JSONException {
        APIResponse apiResponse = new APIResponse() {
            @Override
            public void onSuccess(Result result) {
                LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) result.getData();
                // Both values are turned to text with toString, so a numeric sms_sent arrives in
                // its string form.
                codeListener.code(map.get("sms_sent").toString(), map.get("verification_code").toString());
            }

            @Override
            public void onFail(Result result) {

            }
        };
        JsonObject postData = new JsonObject();
        postData.addProperty("phone_number", phoneNumber);
        // The plus sign is removed, so "+44" is sent as "44".
        postData.addProperty("country_code", countryCode.replace("+", ""));
        postData.addProperty("email", email);
        postData.addProperty("used_for", usedFor);
        RestClient restClient = new RestClient();
        // The request goes through the client's signUp call with the body built above.
        restClient.apiCall(activity, apiResponse, RestClient.getClient().signUp(postData), true);
    }

    /**
     * Receives the sms_sent flag and the verification_code returned by the server.
     */
    public interface setCodeListener {
        void code(String smsSent, String verificationCode);
    }
}
