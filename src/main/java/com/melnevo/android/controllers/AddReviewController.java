/*
 * Sends a new outlet review to the server and hands the reply to a listener. APICall copies the
 * ratings and text from an AddReviewModel and adds the stored login token and user id. It posts
 * the body through RestClient's addCreateReview only when a network is available. A successful
 * Result goes to the OnGetDataListener, which must be set through setOnGetDataListener before the
 * reply arrives, since onSuccess calls it without a null check.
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
import com.melnevo.android.models.AddReviewModel;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;

public class AddReviewController implements APIResponse {

    Activity activity;
    private AppSharedPreferences sharedPreferences;
    private OnGetDataListener onGetDataListener;

    public AddReviewController(Activity activity) {
        this.activity = activity;
        sharedPreferences = new AppSharedPreferences(activity);
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    /**
     * Offline, no request is built; only the no-internet message is passed to LogShowHide.
     */
    public void APICall(AddReviewModel addReview) {
        if (IsNetworkAvailable.isNetworkAvailable(activity)) {
            JsonObject jsonObject = new JsonObject();
            try {
                jsonObject.addProperty("outlet_id", addReview.getOutletId());
                // Credentials come from shared preferences, not from the model, so the caller
                // supplies only the review content.
                jsonObject.addProperty("login_token", sharedPreferences.getString("login_token"));
                jsonObject.addProperty("c_user_id", sharedPreferences.getString("user_id"));
                jsonObject.addProperty("outlet_rating", addReview.getOutletRating());
                jsonObject.addProperty("review", addReview.getDescription());
                jsonObject.addProperty("food_rating", addReview.getFoodRating());
                jsonObject.addProperty("service_rating", addReview.getServiceRating());
                jsonObject.addProperty("ambiance_rating", addReview.getAmbianceRating());
                jsonObject.addProperty("value_rating", addReview.getValueRating());

                RestClient restClient = new RestClient();
                restClient.apiCall(activity, this, RestClient.getClient().addCreateReview(jsonObject), true);
            } catch (JsonSyntaxException e) {
                // A JsonSyntaxException is logged and shown through LogShowHide, and the call ends
                // without a request.
                e.printStackTrace();
                LogShowHide.LogShowHideMethod(activity, e.getMessage());
            }
        } else {
            LogShowHide.LogShowHideMethod(activity, activity.getResources().getString(R.string.error_msg_no_internet));
        }
    }

    @Override
    public void onSuccess(Result result) {
        // Page 0 and the REVIEW_ADD_UPDATE key let the shared listener tell this reply apart from
        // other data it receives.
        onGetDataListener.getData(result, 0, IntentKeys.REVIEW_ADD_UPDATE);
    }

    @Override
    public void onFail(Result result) {
    }
}
