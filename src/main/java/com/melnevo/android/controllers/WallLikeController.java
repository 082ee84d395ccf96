/*
 * Sends a like-create or like-remove request for one wall post and, on success, adjusts that
 * post's like count locally before passing the result on. apiCall stores the WallModel and apiId
 * in fields that onSuccess and onFail read later, so each reply is handled with the model and id
 * of the latest apiCall.
 */
package com.melnevo.android.controllers;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.models.WallModel;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;

public class WallLikeController implements APIResponse {

    Activity activity;
    private AppSharedPreferences sharedPreferences;
    private WallModel wallModel;
    private Callbacks.OnEventFailListener onEventFailListener;
    private OnGetDataListener onGetDataListener;
    /**
     * Changed only through setPageNumber and only passed through to OnGetDataListener.getData.
     */
    private int pageNumber = 1;
    private String apiId;

    public WallLikeController(Activity activity, OnGetDataListener onGetDataListener) {
        this.activity = activity;
        sharedPreferences = new AppSharedPreferences(activity);
        this.onGetDataListener = onGetDataListener;
    }

    public Callbacks.OnEventFailListener getOnEventFailListener() {
        return onEventFailListener;
    }

    public void setOnEventFailListener(Callbacks.OnEventFailListener onEventFailListener) {
        this.onEventFailListener = onEventFailListener;
    }

    public WallModel getWallModel() {
        return wallModel;
    }

    public void setWallModel(WallModel wallModel) {
        this.wallModel = wallModel;
    }

    public void apiCall(WallModel wallModel, String apiId) {
        this.wallModel = wallModel;
        // Read by onSuccess to choose the count change and by onFail to tag the failure intent.
        this.apiId = apiId; // for getting result

        if (IsNetworkAvailable.isNetworkAvailable(activity)) {
            JsonObject postData = new JsonObject();

            try {
                postData.addProperty("c_user_id", sharedPreferences.getString("user_id"));
                postData.addProperty("login_token", sharedPreferences.getString("login_token"));

                // Only the two bookmark ids send a request; any other apiId builds the body and
                // returns with no network call and no callback.
                if (apiId.equalsIgnoreCase(IntentKeys.BOOKMARK_CREATE)
                        || apiId.equalsIgnoreCase(IntentKeys.BOOKMARK_REMOVE)) {
                    // Both requests send the same body of user id, login token and wall id; only
                    // the endpoint differs.
                    postData.addProperty("wall_id", wallModel.getWallId());

                    if (apiId.equalsIgnoreCase(IntentKeys.BOOKMARK_CREATE)) {
                        new RestClient().apiCall(activity, this, RestClient.getClient().wallLikeCreate(postData), false);
                    } else {
                        new RestClient().apiCall(activity, this, RestClient.getClient().wallLikeRemove(postData), false);
                    }
                }


            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                LogShowHide.LogShowHideMethod(activity, e.getMessage());
            }

        } else {
            // With no network nothing is sent and only a message is logged, so no listener is
            // called.
            LogShowHide.LogShowHideMethod(activity, activity.getResources().getString(R.string.error_msg_no_internet));
        }
    }

    @Override
    public void onSuccess(Result result) {
        if (apiId.equalsIgnoreCase(IntentKeys.BOOKMARK_CREATE)) {
            // The count is kept as a string: "5" becomes "6" on create and "4" on remove; a count
            // that is not an integer string makes Integer.parseInt throw before the listener is
            // called.
            wallModel.setWallLikeCount(String.valueOf(Integer.parseInt(wallModel.getWallLikeCount()) + 1));
        } else if (apiId.equalsIgnoreCase(IntentKeys.BOOKMARK_REMOVE)) {
            wallModel.setWallLikeCount(String.valueOf(Integer.parseInt(wallModel.getWallLikeCount()) - 1));
        }

        // Runs after the count change, so the listener sees the updated model.
        onGetDataListener.getData(result, pageNumber, apiId);
    }

    @Override
    public void onFail(Result result) {
        // With no fail listener set, a failed request ends here and the count stays unchanged.
        if (onEventFailListener != null) {
            Intent i = new Intent();
            i.putExtra("api_key", apiId);
            i.putExtra("result", "fail");

            // The intent carries api_key set to the request's apiId and result "fail"; the model
            // goes in as the extra argument, with a null view and position 0.
            onEventFailListener.onEventFail(null, 0, i, wallModel);
        }
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
