/*
 * Loads the replies to one wall comment page by page and hands them to an OnResponseListener.
 * getData builds a body with the comment id, stored user id, login token and current pageNumber,
 * then sends it. onSuccess advances pageNumber and turns the returned list into SubComment
 * objects. Each delivery carries the same Intent, holding the comment model and its tag position,
 * so the receiver can tell which comment the replies belong to. An empty reply is reported as
 * noDataFound on the first page and as noSearchResultFound on later pages.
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
import com.melnevo.android.controllers.OutletControllers.ListController;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.models.CommentModel;
import com.melnevo.android.models.SubComment;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.GetUserLocation;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;

import java.util.ArrayList;
import java.util.List;

public class SubCommentController extends ListController implements APIResponse {

    Activity activity;
    private RestClient restClient = new RestClient();
    private AppSharedPreferences sharedPreferences;
    private OnResponseListener onResponseListener;
    private GetUserLocation userLocation;
    private JsonObject postData;
    /**
     * Page to request next; it goes up on every successful reply with data, before the replies are
     * delivered.
     */
    private int pageNumber = 1;
    private List<SubComment> replies;
    /**
     * Built once in the constructor and reused for every page.
     */
    private Intent intent;
    private CommentModel commentModel;
    private int tagPosition;

    public SubCommentController(Activity activity, CommentModel commentModel, Integer tagPosition, OnResponseListener onResponseListener) {
        this.activity = activity;
        sharedPreferences = new AppSharedPreferences(activity);
        this.onResponseListener = onResponseListener;
        userLocation = new GetUserLocation();
        this.commentModel = commentModel;
        this.tagPosition = tagPosition;

        intent = new Intent();
        this.intent.putExtra(IntentKeys.sCommentModel, commentModel);
        this.intent.putExtra(IntentKeys.sTagPosition, tagPosition);
    }

    public void getData(String wallCommentId, boolean showProgress) {
        if (IsNetworkAvailable.isNetworkAvailable(activity)) {
            // The body is built at call time, so it carries whatever value pageNumber holds then.
            repliesApiCall(setPostData(wallCommentId), showProgress);
        } else {
            // When offline, a red toast is shown and no request is made.
            CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.error_msg_no_internet));
        }
    }

    private void repliesApiCall(JsonObject data, boolean showProgress) {
        try {
            restClient.apiCall(activity, this, RestClient.getClient().wallReplies(data), showProgress);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(activity, e.getMessage());
        }
    }

    private JsonObject setPostData(String wallCommentId) {
        // Replaced on every call; the field holds only the body of the latest request.
        postData = new JsonObject();
        try {
            postData.addProperty("wall_comment_id", wallCommentId);
            postData.addProperty("user_id", sharedPreferences.getString("user_id"));
            postData.addProperty("login_token", sharedPreferences.getString("login_token"));
            postData.addProperty("page_number", pageNumber);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(activity, e.getMessage());
        }
        return postData;
    }

    @Override
    public void onSuccess(Result result) {
        if (result.getData() != null) {
            // Incremented before apiResponse runs, so inside it pageNumber - 1 is the page just
            // received.
            pageNumber++;
            apiResponse((List<LinkedTreeMap>) result.getData());
        }
        // The server message is logged whether or not data came back.
        LogShowHide.LogShowHideMethod(activity, result.getMessage());
    }

    private void apiResponse(List<LinkedTreeMap> list) {
        replies = new ArrayList<>();
        if (list.size() > 0) {
            try {
                for (LinkedTreeMap subComment : list) {
                    // String.valueOf turns a missing field into the text "null" rather than
                    // failing.
                    replies.add(new SubComment(String.valueOf(subComment.get("c_date")), String.valueOf(subComment.get("comment")), String.valueOf(subComment.get("c_user_id")), String.valueOf(subComment.get("wall_comment_id")), String.valueOf(subComment.get("full_name")), String.valueOf(subComment.get("photo")), String.valueOf(subComment.get("is_like"))));
                }
                // The listener gets the number of the next page to request, for example 2 after
                // page 1 was loaded.
                onResponseListener.list(replies, pageNumber, intent);
            } catch (Exception e) {
                // Any failure while building the list is logged, and the listener is not called.
                LogShowHide.LogShowHideMethod(activity, e.getMessage());
            }
        } else {
            // Example: page 1 returns an empty list, pageNumber is now 2, and 2 - 1 == 1, so
            // noDataFound is called; an empty page 3 leads to noSearchResultFound instead.
            if (pageNumber - 1 == 1) {
                onResponseListener.noDataFound();
            } else {
                onResponseListener.noSearchResultFound();
            }
        }
    }

    @Override
    public void onFail(Result result) {
        LogShowHide.LogShowHideMethod(activity, result.getMessage());
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Lets the caller restart paging, for example by setting 1 before reloading the replies.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
