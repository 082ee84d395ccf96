/*
 * Fetches a wall's comments page by page and passes them to an OnResponseListener. Each server map
 * becomes a CommentModel with a nested SubComment list. getData builds the request from the wall
 * id, the stored user id and login token, and the current pageNumber. onSuccess converts the page
 * and then advances pageNumber. The page counter is the state carried between requests, and
 * setPageNumber lets it be reset. An empty page is reported as no data on page 1 and as no search
 * result after that.
 */
package com.melnevo.android.controllers;

import android.app.Activity;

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
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;

import java.util.ArrayList;
import java.util.List;

public class CommentListController extends ListController implements APIResponse{
    private JsonObject postData;
    private RestClient restClient=new RestClient();
    /**
     * The next page to request. It starts at 1 and rises by one after each response with non-null
     * data, including an empty page.
     */
    private int pageNumber=1;
    Activity activity;
    private AppSharedPreferences sharedPreferences;
    private OnResponseListener onResponseListener;
    private List<CommentModel> commentList;
    private GetUserLocation userLocation;

    public CommentListController(Activity activity,OnResponseListener onResponseListener){
       this.activity=activity;
        sharedPreferences=new AppSharedPreferences(activity);
        this.onResponseListener=onResponseListener;
        userLocation=new GetUserLocation();
    }
    /**
     * Offline, it shows a red toast and sends nothing. isPageLoader is passed through as the last
     * argument of apiCall.
     */
    public void getData(String wallId,boolean isPageLoader){
        if(IsNetworkAvailable.isNetworkAvailable(activity)){
            commentListApiCall(setPostData(wallId),isPageLoader);
        }else{
            CustomToastMessage.animRedTextMethod(activity,activity.getResources().getString(R.string.error_msg_no_internet));
        }
    }

    /**
     * Rebuilt on each call, so page_number is the counter's value at send time.
     */
    private JsonObject setPostData(String wallId){
        postData=new JsonObject();
        try{

            postData.addProperty("wall_id",wallId);
            postData.addProperty("user_id", sharedPreferences.getString("user_id"));
            postData.addProperty("login_token", sharedPreferences.getString("login_token"));
            postData.addProperty("page_number",pageNumber);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(activity, e.getMessage());
        }
        return postData;
    }

    private void commentListApiCall(JsonObject postData,boolean isLoader){
        try{
            restClient.apiCall(activity,this,RestClient.getClient().wallComments(postData),isLoader);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(activity,e.getMessage());
        }
    }

    @Override
    public void onSuccess(Result result) {
        // The increment comes after apiResponse, so the listener and the empty-page check see the
        // number of the page just loaded. For example, on the first reply list receives 1 and the
        // counter then becomes 2.
        if(result.getData()!=null){
            apiResponse((List<LinkedTreeMap>) result.getData());
            pageNumber+=1;
        }
        // The message is logged on every success, even when data is null.
        LogShowHide.LogShowHideMethod(activity,result.getMessage());
    }

    /**
     * Every field goes through String.valueOf, so a missing key becomes the text "null" rather
     * than null. A conversion error is caught and logged, and then the listener is not called for
     * that page.
     */
    private void apiResponse(List<LinkedTreeMap> commentList){
        this.commentList=new ArrayList<>();
        if(commentList.size()>0){
            try{
                for(LinkedTreeMap item:commentList){
                    this.commentList.add(new CommentModel(String.valueOf(item.get("wall_comment_id")),
                            String.valueOf(item.get("comment")),
                            String.valueOf(item.get("c_user_id")),
                            String.valueOf(item.get("c_date")),
                            String.valueOf(item.get("full_name")),
                            String.valueOf(item.get("photo")),
                            String.valueOf(item.get("is_like")),
                            getSubCommentList(item),
                            String.valueOf(item.get("is_more_comment"))));
                    }
                // Called once per page with the whole converted list; the third argument is always
                // null here.
                onResponseListener.list(this.commentList,pageNumber,null);
            }catch (Exception e){
                LogShowHide.LogShowHideMethod(activity,e.getMessage());
            }
        }else{
            // Checks the counter before its increment, so an empty first page gives noDataFound
            // and an empty later page gives noSearchResultFound.
            if(pageNumber==1){
                onResponseListener.noDataFound();
            }else{
                onResponseListener.noSearchResultFound();
            }
        }
    }

    private List<SubComment> getSubCommentList(LinkedTreeMap map){
        List<SubComment> list=new ArrayList<>();
        // A comment without a sub_comment list gets an empty one and is still listed.
        List<LinkedTreeMap> commentList=(List<LinkedTreeMap>) map.get("sub_comment");
        if(commentList!=null&&commentList.size()>0){
            for(LinkedTreeMap item:commentList){
                // Uses the same String.valueOf conversion, but the constructor takes the date
                // first, unlike CommentModel.
                list.add(new SubComment(String.valueOf(item.get("c_date")),
                        String.valueOf(item.get("comment")),
                        String.valueOf(item.get("c_user_id")),
                        String.valueOf(item.get("wall_comment_id")),
                        String.valueOf(item.get("full_name")),
                        String.valueOf(item.get("photo")),
                        String.valueOf(item.get("is_like"))));
            }
        }

        return list;
    }

    @Override
    public void onFail(Result result) {
        // Only logged; the listener is not notified and pageNumber does not change.
        LogShowHide.LogShowHideMethod(activity,result.getMessage());
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Setting it to 1 makes the next request fetch the first page, and an empty reply then counts
     * as noDataFound.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
