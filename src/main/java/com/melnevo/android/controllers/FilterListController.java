/*
 * Keeps the category and cuisine filter lists in a local database and shows them both before and
 * after a sync with the server. getData first reads both tables into fresh lists and passes them
 * to the listener. When online, it then asks the server for cuisine changes, sending the stored
 * sync date. The response deletes removed cuisines, writes the ones sent and saves the new sync
 * date. If anything changed, the tables are read again and the listener is called a second time.
 * Categories are only read here; only the cuisine table is written.
 */
package com.melnevo.android.controllers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.interfaces.FilterListInterface;
import com.melnevo.android.database.Database;
import com.melnevo.android.models.FilterModel;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;
import com.melnevo.android.utils.SharedPreferencesKey;

import java.util.ArrayList;

public class FilterListController {

    /**
     * Both lists are replaced with new objects on each reload rather than cleared. A list the
     * listener kept from an earlier call is therefore not changed by a later one.
     */
    public ArrayList<FilterModel> categoryData = new ArrayList<>();
    public ArrayList<FilterModel> cuisineData = new ArrayList<>();

    Activity activity;

    APIResponse apiResponse;

    RestClient restClient = new RestClient();

    private SQLiteStatement sqLiteStatement;
    private SQLiteDatabase sqLiteDatabase;
    private SharedPreferencesKey sharedPreferencesKey;
    private SharedPreferences.Editor editor;

    private Database mdb;

    private FilterListInterface setGetListener;

    /**
     * The database is created here but opened by each method that uses it. The preferences editor
     * is kept for saving the sync date.
     */
    public FilterListController(Activity activity) {
        this.activity = activity;
        this.sharedPreferencesKey = new SharedPreferencesKey(activity);
        this.editor = sharedPreferencesKey.getprefsPrivate().edit();
        mdb = new Database(activity);
    }

    /**
     * The listener is called once with cached data even when offline. A second call follows only
     * after a successful sync that changed something.
     */
    public void getData() {

        offlineData();

        if (IsNetworkAvailable.isNetworkAvailable(activity)) {
            methodAPICall();
        }
    }

    private void offlineData() {
        // setGetListener must be set before getData is called.
        mdb.open();
        offlineCategoryData();
        offlineCuisineData();
        setGetListener.offlineData(categoryData, cuisineData);
    }

    private void offlineCuisineData() {
        cuisineData = new ArrayList<>();
        Cursor cursor = null;
        // Columns are passed as one comma-joined string, and each row becomes a FilterModel with
        // both flags false. A null or empty cursor yields an empty list, and the cursor is closed
        // either way.
        cursor = mdb.getCuisineList("cuisine_type_id" + "," + "name");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                cuisineData.add(new FilterModel(cursor.getString(cursor.getColumnIndex("cuisine_type_id")), cursor.getString(cursor.getColumnIndex("name")), Boolean.FALSE, Boolean.FALSE));
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    private void offlineCategoryData() {
        categoryData = new ArrayList<>();
        Cursor cursor = null;
        // Follows the same pattern as the cuisine read, keyed by category_id.
        cursor = mdb.getCategoryList("category_id" + "," + "name");

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                categoryData.add(new FilterModel(cursor.getString(cursor.getColumnIndex("category_id")), cursor.getString(cursor.getColumnIndex("name")), Boolean.FALSE, Boolean.FALSE));
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    private void methodAPICall() {

        JsonObject jsonObject = new JsonObject();

        try {

            // Sends the last sync date saved by methodResponse with the request.
            jsonObject.addProperty("filter_sync_date", sharedPreferencesKey.getString("filter_sync_date"));

            apiResponse = new APIResponse() {
                @Override
                public void onSuccess(Result data) {
                    methodResponse(data);
                }

                // Failures are ignored, so the cached lists already shown stay as they are.
                @Override
                public void onFail(Result data) {

                }

            };
            restClient.apiCall(activity, apiResponse, RestClient.getClient().categoryCuisineList(jsonObject), false);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(activity, e.getMessage());
        }
    }

    private void methodResponse(Result data) {

        // The payload is read as a map, with each field fetched by key. A missing key makes get
        // return null, and the toString calls then throw a NullPointerException.
        LinkedTreeMap jsonObject = (LinkedTreeMap) data.getData();

        if (!jsonObject.get("deleted_cuisine_type_id").toString().isEmpty())
            methodDeleteCuisineData((jsonObject.get("deleted_cuisine_type_id").toString()));

        dataInsertCuisineDatabase((ArrayList<LinkedTreeMap>) jsonObject.get("cuisine_type"));

        // An empty sync date keeps the previously saved one, so the next request sends the same
        // date again.
        if (!jsonObject.get("filter_sync_date").toString().isEmpty()) {
            editor.putString("filter_sync_date", jsonObject.get("filter_sync_date").toString());
            editor.apply();
        }

        if( !jsonObject.get("deleted_cuisine_type_id").toString().isEmpty() || !jsonObject.get("cuisine_type").toString().isEmpty()) {
            offlineData();
        }
    }



    private void methodDeleteCuisineData(String id) {

        mdb.open();
        mdb.deleteCuisineMasterById(id);
    }

    /**
     * Each entry must carry cuisine_type_id, name and category_id. An empty list does nothing and
     * never opens the database.
     */
    public void dataInsertCuisineDatabase(ArrayList<LinkedTreeMap> importCuisineTypesList) {
        if (importCuisineTypesList.size() > 0) {
            mdb.open();
            sqLiteDatabase = mdb.getSQLiteDatabase();
            sqLiteStatement = sqLiteDatabase.compileStatement(mdb.getCuisineMasterInsertQuery());
            // The statement is compiled once and rebound for each row, and all rows commit
            // together in one transaction instead of one commit per row. Bind index 1 is the id,
            // 2 the name and 3 the category id, matching the placeholder order of the insert
            // query. A re-sent cuisine replaces its row.
            sqLiteDatabase.beginTransaction();
            for (LinkedTreeMap h : importCuisineTypesList) {
                sqLiteDatabase.delete("cuisine_master", "cuisine_type_id=?", new String[]{h.get("cuisine_type_id").toString()});
                sqLiteStatement.bindString(1, h.get("cuisine_type_id").toString());
                sqLiteStatement.bindString(2, h.get("name").toString());
                sqLiteStatement.bindString(3, h.get("category_id").toString());
                sqLiteStatement.executeInsert();
            }
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        }
    }

    public void setGetListener(FilterListInterface listener) {
        this.setGetListener = listener;
    }
}
