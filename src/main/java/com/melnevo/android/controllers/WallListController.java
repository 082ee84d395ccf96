/*
 * Loads pages of wall posts from the wallList endpoint and hands them to an OnResponseListener as
 * WallModel lists. getData builds the request body from the saved login and either the device
 * location or an outlet id, adds the current page number, and sends it through a RestClient that
 * reports failures back to this object. onSuccess converts each returned map, with its photo and
 * video entries, into a WallModel and then advances pageNumber, so repeated getData calls fetch
 * successive pages; setPageNumber(1) starts over. Failures are logged and forwarded to an optional
 * OnEventFailListener.
 */
package com.melnevo.android.controllers;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Response;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.OutletControllers.ListController;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.database.Database;
import com.melnevo.android.models.PhotosVideo;
import com.melnevo.android.models.WallModel;
import com.melnevo.android.ui.activities.AdminWallActivity;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.GetUserLocation;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class WallListController extends ListController implements APIResponse, Callbacks.OnEventFailListener {

    private Call<Response> apiCall;
    private List<WallModel> wallModelList;
    /**
     * Registers this controller as the client's fail listener, so failures the client reports
     * arrive in onEventFail below.
     */
    private RestClient restClient = new RestClient().setOnEventFailListener(this);
    private Callbacks.OnEventFailListener onEventFailListener;
    private int pageNumber = 1;
    private OnResponseListener listInterface;
    Activity activity;
    private GetUserLocation userLocation;
    private String outletId, fromScreen;
    private AppSharedPreferences sharedPreferences;
    private SQLiteDatabase sqLiteDatabase;
    private SQLiteStatement sqLiteStatement;
    private JsonObject postData;
    private Database mdb;

    public WallListController(Activity activity, OnResponseListener listInterface) {
        this.activity = activity;
        sharedPreferences = new AppSharedPreferences(activity);
        this.listInterface = listInterface;
        userLocation = new GetUserLocation();
        mdb = new Database(activity);
        sqLiteDatabase = mdb.getSQLiteDatabase();
        // Hands the database handle to the ListController base class.
        setSqLiteDatabase(sqLiteDatabase, mdb);
    }

    public Call<Response> getApiCall() {
        return apiCall;
    }

    public void setApiCall(Call<Response> apiCall) {
        this.apiCall = apiCall;
    }

    public Callbacks.OnEventFailListener getOnEventFailListener() {
        return onEventFailListener;
    }

    public void setOnEventFailListener(Callbacks.OnEventFailListener onEventFailListener) {
        this.onEventFailListener = onEventFailListener;
    }

    /**
     * With no network a red toast is shown and no request is sent, so pageNumber stays the same.
     */
    public void getData(String fromScreen, String outletId) {
        if (IsNetworkAvailable.isNetworkAvailable(activity))
            wallListApiCall(setPostData(fromScreen, outletId), pageNumber);
        else
            CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.error_msg_no_internet));
    }

    private void wallListApiCall(JsonObject jsonObject, int pageNumber) {
        try {
            // Added on every call to a body that setPostData rebuilt just before, so the page
            // number sent is always the current one.
            jsonObject.addProperty("page_number", pageNumber);
            apiCall = RestClient.getClient().wallList(jsonObject);
            // Stored so the pending Retrofit call is reachable through getApiCall.
            setApiCall(apiCall);
            Log.d(" :je:_ ", "wallListApiCall: ");
            restClient.apiCall(activity, this, apiCall, false);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(activity, e.getMessage());
        }
    }

    public JsonObject setPostData(String fromScreen, String outletId) {
        // A fresh body per call, so fields from an earlier screen, such as outlet_id, never carry
        // over.
        this.postData = new JsonObject();
        try {
            postData.addProperty("user_id", sharedPreferences.getString("user_id"));
            postData.addProperty("login_token", sharedPreferences.getString("login_token"));

            // Any screen other than AdminWallActivity sends the current location, while the admin
            // screen sends only outlet_id; fromScreen must not be null.
            if (!fromScreen.equalsIgnoreCase(AdminWallActivity.class.getSimpleName())) {
                // getCurrentLocation is called once for latitude and again for longitude.
                postData.addProperty("lat", String.valueOf(GetUserLocation.getCurrentLocation(activity, false).latitude));
                postData.addProperty("lng", String.valueOf(GetUserLocation.getCurrentLocation(activity, false).longitude));
            } else if (fromScreen.equalsIgnoreCase(AdminWallActivity.class.getSimpleName())) {
                postData.addProperty("outlet_id", outletId);
            }


        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(activity, e.getMessage());
        }
        return postData;
    }

    @Override
    public void onSuccess(Result result) {
        if (result.getData() != null) {
            Log.d("je.homeFrag: ", "wf: onResponse");
            apiResponse((List<LinkedTreeMap>) result.getData());
            // Incremented only after apiResponse, so listeners get the number of the page just
            // loaded; an empty page still advances it, while null data leaves it unchanged and
            // calls no listener method.
            pageNumber++;
        }
        // The server message is logged whether or not data came back.
        LogShowHide.LogShowHideMethod(activity, result.getMessage());
    }

    private void apiResponse(List<LinkedTreeMap> allList) {
        // A new list per response, so each listInterface.list call holds only that page's posts.
        wallModelList = new ArrayList<>();
        if (allList.size() > 0) {
            try {
                List<PhotosVideo> photosVideoList;
                for (LinkedTreeMap wallMap : allList) {
                    photosVideoList = new ArrayList<>();

                    // Type "2" entries keep url and photo, type "1" keep url with a null photo,
                    // and other types are dropped. A post with no "photos_videos" key or a malformed
                    // entry keeps the entries read so far and is still listed.
                    try {
                    for (LinkedTreeMap map : (List<LinkedTreeMap>) wallMap.get("photos_videos")) {
                        if (String.valueOf(map.get("type")).equalsIgnoreCase("2"))
                            photosVideoList.add(new PhotosVideo(String.valueOf(map.get("type")),
                                    String.valueOf(map.get("url")),
                                    String.valueOf(map.get("photo"))));
                        else if (String.valueOf(map.get("type")).equalsIgnoreCase("1"))
                            photosVideoList.add(new PhotosVideo(String.valueOf(map.get("type")),
                                    String.valueOf(map.get("url")), null));
                    }
                    } catch (Exception e) {
                        LogShowHide.LogShowHideMethod(activity, e.getMessage());
                    }

                    // Each field goes through String.valueOf, so a missing key becomes the text
                    // "null"; counts and is_like stay strings for WallModel.
                    wallModelList.add(new WallModel(String.valueOf(wallMap.get("wall_id")),
                            String.valueOf(wallMap.get("outlet_id")), String.valueOf(wallMap.get("description")),
                            photosVideoList, String.valueOf(wallMap.get("wall_like_count")),
                            String.valueOf(wallMap.get("wall_comment_count")),
                            String.valueOf(wallMap.get("m_date")), String.valueOf(wallMap.get("outlet_name")),
                            String.valueOf(wallMap.get("outlet_photo")), String.valueOf(wallMap.get("is_like")),
                            String.valueOf(wallMap.get("wall_share_url")), String.valueOf(wallMap.get("wall_share_count"))
                    ));
                }
                // Called once per page with the whole list; if building any post throws outside
                // the media loop, the outer catch logs it and no list is delivered for that page.
                listInterface.list(wallModelList, pageNumber, null);
            } catch (Exception e) {
                LogShowHide.LogShowHideMethod(activity, e.getMessage());
            }
        } else {
            // Example: an empty first page reports noDataFound, while an empty later page, such as
            // page 3 after two loaded pages, reports noMoreData.
            if (pageNumber == 1)
                listInterface.noDataFound();
            else
                listInterface.noMoreData();
        }
    }

    @Override
    public void onFail(Result result) {
        // Failures are always logged; forwarding happens only when a fail listener is set.
        LogShowHide.LogShowHideMethod(activity, result.getMessage());

        if (onEventFailListener != null) {
            // Passes the Result as the only extra argument, with no view, position 0 and no
            // intent.
            onEventFail(null, 0, null, result);
        }
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @Override
    public void onEventFail(View view, int position, Intent intent, Object... parms) {
        if (onEventFailListener != null) {
            onEventFailListener.onEventFail(view, position, intent, parms);
        }
    }
}
