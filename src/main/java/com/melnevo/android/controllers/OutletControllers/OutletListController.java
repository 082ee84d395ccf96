/*
 * Loads pages of the outlet list. When online, each page is requested from the server through
 * RestClient's RxJava call. Each returned row is written to outlet_list_master and also turned
 * into an Outlet for the OnResponseListener. When offline, the whole stored table is read back
 * instead. getData, or refreshListByCategory, must run first: they build the postData request
 * body, which getNextPage reuses with only page_number changed. pageNumber is shared state. Those
 * two methods reset it to 1, the first page clears the stored table and loads the category and
 * cuisine names, and apiResponse advances it after every server response.
 */
package com.melnevo.android.controllers.OutletControllers;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.api.APICallHandler.Response;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.database.Database;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.utils.GetUserLocation;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Handles loading of the outlet list, from the API or from the local database.
 */
public class OutletListController extends ListController implements APIResponse {
    Activity activity;
    private OnResponseListener listInterface;
    private Database mdb;
    private SQLiteDatabase sqLiteDatabase;
    private SQLiteStatement sqLiteStatement;
    /**
     * Starts as "", so a later refreshListByCategory with any non-empty ID triggers a reload.
     */
    private String category_id = "";
    /**
     * Built by getData and null until then; outletListAPICallRx catches only JsonSyntaxException,
     * so calling getNextPage before getData throws a NullPointerException.
     */
    private JsonObject postData;
    private GetUserLocation userLocation;
    private int pageNumber = 1;
    private Callbacks.OnUpdateData onUpdateData;
    /**
     * Replaced by a new list for each page and for each offline load, so the listener receives
     * only the rows of that load.
     */
    private List<Outlet> modelList = new ArrayList<>();
    private RestClient restClient = new RestClient();
    private String lat, lng;
    /* RxJava disposables of the outlet list requests */
    private CompositeDisposable compositeDisposable;

    /**
     * Constructor with important variable initialization
     */
    public OutletListController(Activity activity, OnResponseListener listInterface) {
        this.activity = activity;
        this.listInterface = listInterface;
        // The same connection is handed to the base class, so initList reads its name tables
        // through this database.
        mdb = new Database(activity);
        sqLiteDatabase = mdb.getSQLiteDatabase();
        setSqLiteDatabase(sqLiteDatabase, mdb);
        // Handed to rxApiCall on every request and exposed through getCompositeDisposable.
        compositeDisposable = new CompositeDisposable();
    }

    public Callbacks.OnUpdateData getOnUpdateData() {
        return onUpdateData;
    }

    public void setOnUpdateData(Callbacks.OnUpdateData onUpdateData) {
        this.onUpdateData = onUpdateData;
    }

    public Call<Response> getApiCall() {
        return apiCall;
    }

    public void setApiCall(Call<Response> apiCall) {
        this.apiCall = apiCall;
    }

    private Call<Response> apiCall;

    /**
     * Requests the next page from the API, or loads the stored list from the local database when offline
     */
    public void getNextPage() {
        // Uses the current pageNumber, which apiResponse has already advanced after the previous
        // page.
        if (IsNetworkAvailable.isNetworkAvailable(activity)) {
            outletListAPICallRx(pageNumber);
        } else {
            getOfflineData();
        }
    }

    /**
     * Requests the given page of the outlet list through RxJava
     */
    private void outletListAPICallRx(int pageNumber) {
        try {
            // addProperty replaces the earlier page_number in the same JsonObject, so the filters
            // set by getData carry over to every page.
            postData.addProperty("page_number", pageNumber);
            Log.d(" :je:_ ", "outletListAPICall: searchApiCall");

            // Passing this as the APIResponse routes the result back to onSuccess or onFail.
            restClient.rxApiCall(activity, getCompositeDisposable(), OutletListController.this, RestClient.getClient().outletListRx(postData), false, true);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(activity, e.getMessage());
        }
    }

    /**
     * Called when there is no network connection.
     * --* @Description we will call data from Local DB.
     */
    private void getOfflineData() {
        sqLiteDatabase = mdb.getSQLiteDatabase();
        // Offline, the whole stored list is read at once, whatever pageNumber is, into a fresh list.
        modelList = new ArrayList<>();
        // Offline, the whole stored list is read at once, whatever pageNumber is.
        tempCursor = sqLiteDatabase.query("outlet_list_master", null, null, null, null, null, null);
        while (tempCursor.moveToNext()) {
            // The argument order matches the Outlet built in apiResponse.
            modelList.add(new Outlet(tempCursor.getString(tempCursor.getColumnIndex("is_reservation")),
                    tempCursor.getString(tempCursor.getColumnIndex("is_order")),
                    tempCursor.getString(tempCursor.getColumnIndex("outlet_share_url")),
                    tempCursor.getString(tempCursor.getColumnIndex("category")),
                    tempCursor.getString(tempCursor.getColumnIndex("distance")),
                    tempCursor.getString(tempCursor.getColumnIndex("banner_photo")),
                    tempCursor.getString(tempCursor.getColumnIndex("outlet_review_count")),
                    tempCursor.getString(tempCursor.getColumnIndex("name")),
                    tempCursor.getString(tempCursor.getColumnIndex("outlet_id")),
                    tempCursor.getString(tempCursor.getColumnIndex("cuisine_type")),
                    tempCursor.getString(tempCursor.getColumnIndex("outlet_avg_rating")),
                    tempCursor.getString(tempCursor.getColumnIndex("photo")))
            );
        }
        tempCursor.close();
        // Reported as page 1, because the full stored list arrives in one call.
        listInterface.list(modelList, 1, null);
    }

    /**
     * @return Get CompositeDisposable
     */
    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    private void outletListAPICall(int pageNumber) {
        try {

            postData.addProperty("page_number", pageNumber);
            Log.d(" :je:_ ", "outletListAPICall: searchApiCall");
            // Sends the same body as outletListAPICallRx, but through searchApiCall and without
            // the disposable.
            restClient.searchApiCall(activity, OutletListController.this, RestClient.getClient().outletList(postData), false);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(activity, e.getMessage());
        }
    }

    /**
     * If call get sucess then we will call to save response in local SQLite DB
     */
    @Override
    public void onSuccess(Result result) {
        // When data is null, only the message is passed on and pageNumber is not advanced.
        if (result.getData() != null) {
            if (pageNumber == 1)
                sqLiteDatabase.delete("outlet_list_master", null, null);
            Log.d("CHECKDATA", "APIRESponse Call :  ");
            // The data is taken to be Gson's untyped list, with each outlet as a LinkedTreeMap of
            // its JSON fields.
            apiResponse((List<LinkedTreeMap>) result.getData());
        }
        LogShowHide.LogShowHideMethod(activity, result.getMessage());
    }

    private void apiResponse(List<LinkedTreeMap> data) {
        Log.d("CHECKDATA", "ENter :  ");
        modelList = new ArrayList<>();
        // On the first page, the name maps are loaded (nothing is done if they are already filled)
        // and the stored table is cleared, so a new query does not append to old rows.
        if (pageNumber == 1) {
            initList();
            sqLiteDatabase.delete("outlet_list_master", null, null);
        }
        // An empty page reports noDataFound, but pageNumber is still advanced below.
        if (data.size() > 0) {
            try {
                mdb.open();
                // One compiled statement is reused for every row. Bind indexes 1 to 12 must match
                // the column order of the insert query.
                sqLiteStatement = sqLiteDatabase.compileStatement(mdb.getoutletListMasterInsertQuery());
                // The whole page is committed together. Any exception before
                // setTransactionSuccessful, such as a missing key making toString throw, makes
                // endTransaction roll back the page, and the listener is not called.
                sqLiteDatabase.beginTransaction();
                for (LinkedTreeMap map : data) {
                    // These calls must come before the getters below, which read the names they
                    // store for this row.
                    getCategoryCommaSeparatedList(map.get("category").toString());
                    getCuisineCommaSeparatedList(map.get("cuisine_type").toString());
                    sqLiteStatement.bindString(1, map.get("outlet_id").toString());
                    sqLiteStatement.bindString(2, map.get("name").toString());
                    sqLiteStatement.bindString(3, map.get("photo").toString());
                    sqLiteStatement.bindString(4, map.get("banner_photo").toString());
                    sqLiteStatement.bindString(5, map.get("is_order").toString());
                    sqLiteStatement.bindString(6, map.get("is_reservation").toString());
                    sqLiteStatement.bindString(7, map.get("outlet_avg_rating").toString());
                    sqLiteStatement.bindString(8, map.get("outlet_review_count").toString());
                    sqLiteStatement.bindString(9, map.get("distance").toString());
                    sqLiteStatement.bindString(10, getCommaSeparatedCategory());
                    sqLiteStatement.bindString(11, getCommaSeparatedCuisine());
                    sqLiteStatement.bindString(12, map.get("outlet_share_url").toString());
                    sqLiteStatement.executeInsert();

                    modelList.add(new Outlet(map.get("is_reservation").toString(),
                            map.get("is_order").toString(),
                            map.get("outlet_share_url").toString(),
                            getCommaSeparatedCategory(),
                            map.get("distance").toString(),
                            map.get("banner_photo").toString(),
                            map.get("outlet_review_count").toString(),
                            map.get("name").toString(),
                            map.get("outlet_id").toString(),
                            getCommaSeparatedCuisine(),
                            map.get("outlet_avg_rating").toString(),
                            map.get("photo").toString()));
                }
                sqLiteDatabase.setTransactionSuccessful();
                // Passes the page number before the increment below.
                listInterface.list(modelList, pageNumber, null);
            } catch (Exception e) {
                LogShowHide.LogShowHideMethod(activity, e.getMessage());
            } finally {
                sqLiteDatabase.endTransaction();
                if (sqLiteStatement != null)
                    sqLiteStatement.close();
            }
        } else {
            listInterface.noDataFound();
        }
        // Example: getData sets 1; when the first response arrives, this makes it 2, so the next
        // getNextPage requests page 2.
        pageNumber++;
        Log.d("PAGELOG", "Increment Page Number :- " + pageNumber);
    }

    /**
     * If there is an error in API then the message is passed to LogShowHide
     */
    @Override
    public void onFail(Result result) {
        // The page is not advanced here, so the next getNextPage asks for the same page again.
        LogShowHide.LogShowHideMethod(activity, result.getMessage());
    }

    public boolean hasCatCuisine() {
        return hasCatCuisines();
    }

    /**
     * Example: if the current category is "5", calling with "5" does nothing, while calling with
     * "7" reloads from page 1 with the sort, cuisine, order and name filters cleared. The
     * comparison ignores case.
     */
    public void refreshListByCategory(String lat, String lng, String categoryId) {
        this.lat = lat;
        this.lng = lng;
        // reload only when the category ID has changed
        if (!category_id.equalsIgnoreCase(categoryId)) {
            category_id = categoryId;
            pageNumber = 1;//reset to the first page
            getData(lat, lng, "", "", "", "");
        }
    }

    /**
     * Requests the first page from the API, or loads the stored list from the local database when offline
     */
    public void getData(String lat, String lng, String filterBySort, String filterByCuisineType, String filterByOrderType, String filterByName) {
        Log.d("CALLTEST", "get data call");
        this.lat = lat;
        this.lng = lng;
        pageNumber = 1;//reset to the first page
        try {
            // A new body each time drops the earlier page_number and filters. Both category_id and
            // filter_by_category carry the same value.
            postData = new JsonObject();
            postData.addProperty("lat", lat);
            postData.addProperty("lng", lng);
            postData.addProperty("category_id", category_id);
            postData.addProperty("filter_by_cuisine_type", filterByCuisineType);
            postData.addProperty("filter_by_category", getCategory_id());
            postData.addProperty("sort_by", filterBySort);
            postData.addProperty("filter_by_order_type", filterByOrderType);
            postData.addProperty("filter_by_name", filterByName);
            if (IsNetworkAvailable.isNetworkAvailable(activity)) {
                outletListAPICallRx(pageNumber);
            } else {
                getOfflineData();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(activity, e.getMessage());
        }
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Sets the page that the next getNextPage requests; setting 1 makes the next successful
     * response clear the stored table.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
