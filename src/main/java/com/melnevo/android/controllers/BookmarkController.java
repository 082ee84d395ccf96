/*
 * Handles bookmark requests for outlets: create, remove or list, chosen by the apiId given at
 * construction. apiCall first loads category and cuisine lists through
 * CategoryCuisinelistListController. When those arrive in categoryCuisineList, apiCallBookmark
 * sends the actual request. Each successful response goes to OnGetDataListener. A list response is
 * also turned into Outlet objects with category and cuisine values replaced by joined names,
 * passed to OnResponseListener, cached in bookmark_master, and pageNumber advances. A remove
 * response deletes that outlet's cached row, and without network page 1 is read from the cache.
 */
package com.melnevo.android.controllers;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.controllers.interfaces.CategoryListListener;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.database.Database;
import com.melnevo.android.models.Category;
import com.melnevo.android.models.Cuisine;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.GetUserLocation;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;

import java.util.ArrayList;
import java.util.List;

public class BookmarkController implements
        APIResponse, CategoryListListener
{
    Activity activity;

    /**
     * Sent with list requests and advanced after each successful list response; page 1 clears the
     * bookmark cache before saving and is the only page available offline.
     */
    private int pageNumber = 1;
    private String apiId;

    private Callbacks.OnEventListener onEventListener;
    private OnResponseListener onResponseListener;
    private OnGetDataListener onGetDataListener;

    private AppSharedPreferences sharedPreferences;
    private CategoryCuisinelistListController categoryCuisineListController;

    /**
     * Captured once in the constructor as strings, so every later list request sends the location
     * read at construction time.
     */
    private String lat, lng;

    private List<Outlet>   bookmarkList   = new ArrayList<>();
    private List<Category> categoryList   = new ArrayList<>();
    private List<Cuisine>  cuisineList    = new ArrayList<>();
    /**
     * Target outlet for create and remove requests, and the key used to delete the cached row
     * after a removal succeeds.
     */
    private String outletId = "";

    private Database mdb;

    /**
     * apiId is fixed for the controller's lifetime and selects which request apiCallBookmark sends
     * and how onSuccess handles the reply.
     */
    public BookmarkController(Activity activity, String outletId, String apiId) {

        this.activity = activity;
        this.outletId = outletId;
        this.apiId    = apiId;

        sharedPreferences = new AppSharedPreferences(activity);

        lat = String.valueOf(GetUserLocation.getCurrentLocation(activity, false).latitude);
        lng = String.valueOf(GetUserLocation.getCurrentLocation(activity, false).longitude);

        // This controller receives the loaded lists back through its CategoryListListener methods,
        // which starts the bookmark request.
        categoryCuisineListController = new CategoryCuisinelistListController(activity, this, 1);

        mdb = new Database(activity);
    }

    public Callbacks.OnEventListener getOnEventListener() {
        return onEventListener;
    }

    public void setOnEventListener(Callbacks.OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public void setOnResponseListener(OnResponseListener onResponseListener) {
        this.onResponseListener = onResponseListener;
    }

    // Loads categories and cuisines first; the bookmark request follows in categoryCuisineList()
    public void apiCall() {
        categoryCuisineListController.getData();
    }

    /**
     * onGetDataListener is invoked without a null check, so setOnGetDataListener must be called
     * before any request can succeed.
     */
    @Override
    public void onSuccess(Result result) {
        onGetDataListener.getData(result, pageNumber, apiId);

        if (apiId.equalsIgnoreCase(IntentKeys.BOOKMARK_LIST)) {
            // sendData and saveToDatabase run before the increment, so both see the page number of
            // the response being handled.
            sendData(getDataFromResponse((List<LinkedTreeMap>) result.getData()));
            saveToDatabase((List<LinkedTreeMap>) result.getData());

            pageNumber++;
        }

        if (apiId.equalsIgnoreCase(IntentKeys.BOOKMARK_REMOVE))
            removeBookmarFromDb();
    }

    /**
     * Reports failure through the event listener only when one is set, passing an intent with the
     * api_key and result "fail".
     */
    @Override
    public void onFail(Result result) {

        if (onEventListener != null) {

            Intent intent = new Intent();
            intent.putExtra("api_key", apiId);
            intent.putExtra("result", "fail");

            onEventListener.onEventCallback(null, 0, intent, result);
        }
    }

    private void removeBookmarFromDb() {
        mdb.open();
        mdb.deleteBookmarkMasterByOutletId(outletId);
    }

    /**
     * The category and cuisine_type values are split on commas and resolved to joined names;
     * String.valueOf turns a missing value into the text "null" instead of throwing. bookmark_id
     * is set afterwards because the constructor has no slot for it.
     */
    private List<Outlet> getDataFromResponse(List<LinkedTreeMap> data) {

        List<Outlet> list = new ArrayList<>();

        for (LinkedTreeMap map : data) {
            Outlet outlet = new Outlet(
                    map.get("is_reservation").toString(),
                    map.get("is_order").toString(),
                    map.get("outlet_share_url").toString(),
                    getCategories(String.valueOf(map.get("category"))),
                    map.get("distance").toString(),
                    map.get("banner_photo").toString(),
                    map.get("outlet_review_count").toString(),
                    map.get("name").toString(),
                    map.get("outlet_id").toString(),
                    getCuisines(String.valueOf(map.get("cuisine_type"))),
                    map.get("outlet_avg_rating").toString(),
                    map.get("photo").toString()
            );

            outlet.setBookmark_id(map.get("bookmark_id").toString());
            list.add(outlet);
        }

        return list;
    }

    /**
     * An empty first page means no bookmarks at all, while an empty later page means the end of
     * paging.
     */
    private void sendData(List<Outlet> list) {

        Intent intent = new Intent();
        intent.putExtra("api_key", apiId);

        if (list.size() > 0) {
            onResponseListener.list(list, pageNumber, intent);

        } else {
            if (list.size() == 0 && pageNumber == 1)
                onResponseListener.noDataFound();

            else if (list.size() == 0 && pageNumber > 1)
                onResponseListener.noMoreData();
        }
    }

    /**
     * Replaces the cache on page 1 and appends on later pages; here the delete runs inside the
     * same transaction as the inserts. An empty page writes nothing.
     */
    private void saveToDatabase(List<LinkedTreeMap> list) {

        if (list.size() > 0) {
            mdb.open();

            SQLiteDatabase db = mdb.getSQLiteDatabase();
            SQLiteStatement insertStmt = db.compileStatement(
                    mdb.getBookmarkMasterInsertQuery());

            try {
                db.beginTransaction();

                if (pageNumber == 1)
                    mdb.deleteBookmarkTable();

                for (LinkedTreeMap map : list) {

                    insertStmt.bindString(1, map.get("outlet_id").toString());
                    insertStmt.bindString(2, map.get("name").toString());
                    insertStmt.bindString(3, map.get("photo").toString());
                    insertStmt.bindString(4, map.get("banner_photo").toString());
                    insertStmt.bindString(5, map.get("is_order").toString());
                    insertStmt.bindString(6, map.get("is_reservation").toString());
                    insertStmt.bindString(7, map.get("outlet_avg_rating").toString());
                    insertStmt.bindString(8, map.get("outlet_review_count").toString());
                    insertStmt.bindString(9, map.get("distance").toString());
                    // Categories and cuisines are stored as resolved names, so offline rows can be
                    // shown without another lookup.
                    insertStmt.bindString(10, getCategories(String.valueOf(map.get("category"))));
                    insertStmt.bindString(11, getCuisines(String.valueOf(map.get("cuisine_type"))));
                    insertStmt.bindString(12, map.get("outlet_share_url").toString());
                    insertStmt.bindString(13, map.get("bookmark_id").toString());
                    insertStmt.executeInsert();
                }

                db.setTransactionSuccessful();

            } catch (Exception e) {
                LogShowHide.LogShowHideMethod(activity, e.getMessage());

            } finally {
                db.endTransaction();
                insertStmt.close();
            }
        }
    }

    /**
     * Splitting always yields at least one element, because "" splits to [""]; for example "3,7"
     * becomes ["3","7"], and the names of whatever Category objects getFilteredCategory returns
     * for those tokens are joined.
     */
    private String getCategories(String catString) {

        String cat[] = catString.split(",");
        String str =  "";

        if (cat.length > 0)
            str = setCommaSeparatedCategories(
                    categoryCuisineListController.getFilteredCategory(cat));

        return str;
    }

    private String getCuisines(String cuisineString) {

        String cusine[] = cuisineString.split(",");
        String str = "";

        if (cusine.length > 0)
            str = setCommaSeparatedCuisines(
                    categoryCuisineListController.getFilteredCuisines(cusine));

        return str;
    }

    /**
     * Joins names with ", " and no trailing separator, so ["Thai","Sushi"] becomes "Thai, Sushi"
     * and an empty list gives "".
     */
    private String setCommaSeparatedCategories(List<Category> list) {

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < list.size(); i++)
            sb.append(i == 0 ? list.get(i).getName() : ", " + list.get(i).getName());

        return sb.toString();
    }

    private String setCommaSeparatedCuisines(List<Cuisine> list) {

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < list.size(); i++)
            sb.append(i == 0 ? list.get(i).getName() : ", " + list.get(i).getName());

        return sb.toString();
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @Override
    public void categoryList(List<Category> list) {

    }

    @Override
    public void cuisineList(List<Cuisine> list) {

    }

    /**
     * Stores the lists and only then sends the bookmark request, so the name lookups made while
     * parsing the response run after the lists have loaded.
     */
    @Override
    public void categoryCuisineList(List<Category> categories, List<Cuisine> cuisines) {

        this.categoryList = categories;
        this.cuisineList  = cuisines;

        apiCallBookmark();
    }

    /**
     * Every request carries the user id and login token. Create and remove add outlet_id, while
     * list adds the page number and stored location. An apiId matching none of the three keys
     * sends nothing.
     */
    public void apiCallBookmark() {

        if (IsNetworkAvailable.isNetworkAvailable(activity)) {

            JsonObject jsonObject = new JsonObject();
            try {

                jsonObject.addProperty("c_user_id", sharedPreferences.getString("user_id"));
                jsonObject.addProperty("login_token", sharedPreferences.getString("login_token"));

                if (apiId.equalsIgnoreCase(IntentKeys.BOOKMARK_CREATE) ||
                        apiId.equalsIgnoreCase(IntentKeys.BOOKMARK_REMOVE))
                {
                    jsonObject.addProperty("outlet_id", outletId);

                    if (apiId.equalsIgnoreCase(IntentKeys.BOOKMARK_CREATE))
                        new RestClient().apiCall(activity, this, RestClient.getClient().bookmarkCreate(jsonObject), false);
                    else
                        new RestClient().apiCall(activity, this, RestClient.getClient().bookmarkRemove(jsonObject), false);

                } else if (apiId.equalsIgnoreCase(IntentKeys.BOOKMARK_LIST)) {
                    jsonObject.addProperty("page_number", pageNumber);
                    jsonObject.addProperty("lat", lat);
                    jsonObject.addProperty("lng", lng);

                    new RestClient().apiCall(activity, this, RestClient.getClient().bookmarkList(jsonObject), false);
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                LogShowHide.LogShowHideMethod(activity, e.getMessage());
            }

        } else {

            // Offline, page 1 is served from the cache and later pages show a no-internet toast
            // instead.
            if (pageNumber == 1)
                getOfflineData();

            else
                CustomToastMessage.animRedTextMethod(
                        activity, activity.getResources().getString(R.string.error_msg_no_internet));
        }
    }

    /**
     * Builds an Outlet from every cached row in query order and reports them as page 1. The
     * category and cuisine columns already hold joined names, so no lookup is needed. bookmarkList
     * is replaced, not appended to.
     */
    private void getOfflineData() {

        SQLiteDatabase db = mdb.getSQLiteDatabase();
        Cursor cursor = db.query("bookmark_master", null, null, null, null, null, null);

        bookmarkList = new ArrayList<>();

        while(cursor.moveToNext()) {

            Outlet outlet = new Outlet(
                    cursor.getString(cursor.getColumnIndex("is_reservation")),
                    cursor.getString(cursor.getColumnIndex("is_order")),
                    cursor.getString(cursor.getColumnIndex("outlet_share_url")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("distance")),
                    cursor.getString(cursor.getColumnIndex("banner_photo")),
                    cursor.getString(cursor.getColumnIndex("outlet_review_count")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("outlet_id")),
                    cursor.getString(cursor.getColumnIndex("cuisine_type")),
                    cursor.getString(cursor.getColumnIndex("outlet_avg_rating")),
                    cursor.getString(cursor.getColumnIndex("photo"))
            );
            outlet.setBookmark_id(
                    cursor.getString(cursor.getColumnIndex("bookmark_id")));

            bookmarkList.add(outlet);
        }

        cursor.close();

        // Unlike sendData, this path reports an empty cache as an empty list rather than calling
        // noDataFound.
        if (onResponseListener != null)
            onResponseListener.list(bookmarkList, 1, null);
    }
}
