/*
 * Fetches a paged list of admin sale orders, turns each server record into an AdminOrder for the
 * OnResponseListener, and copies all-outlet results into a local SQLite table for offline display.
 * apiCall stores its flags in fields because the asynchronous onSuccess and the offline and cache
 * paths read the same choice later. The shared pageNumber is sent with each request and advanced
 * after each successful response. It also decides whether the cached table is cleared and whether
 * offline data may be shown. When both the active and archive flags are "1", active takes
 * precedence.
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
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.database.Database;
import com.melnevo.android.models.AdminOrder;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;

import java.util.ArrayList;
import java.util.List;

public class AdminOrderListController implements APIResponse {

    Activity activity;
    private Database mdb;

    private AppSharedPreferences sharedPreferences;
    private OnResponseListener onResponseListener;
    private String apiId;

    /**
     * Starts at 1, and page 1 is treated as a fresh list: saving it clears the cached table, and
     * it is the only page that can be served offline.
     */
    private int pageNumber = 1;
    private boolean isAllOutlet;
    /**
     * Hold the flag strings passed to apiCall; a trimmed value equal to "1" selects the active or
     * archive table, and active is checked first.
     */
    private String active, archive;

    public AdminOrderListController(Activity activity, OnResponseListener onResponseListener) {

        this.activity = activity;
        this.onResponseListener = onResponseListener;

        this.sharedPreferences = new AppSharedPreferences(activity);
        this.mdb = new Database(activity);
    }

    /**
     * Stores the parameters in fields because onSuccess runs later and needs them to pick the
     * table and decide on caching. Online, it sends the current pageNumber. Offline, it falls back
     * to the cache only for page 1 of the all-outlet view and otherwise shows a red no-internet
     * toast.
     */
    public void apiCall(
            String outletId, String apiId, String active, String archive, boolean isAllOutlet)
    {
        this.apiId = apiId;
        this.active = active;
        this.archive = archive;
        this.isAllOutlet = isAllOutlet;

        if (IsNetworkAvailable.isNetworkAvailable(activity)) {

            JsonObject jsonObject = new JsonObject();
            try {

                jsonObject.addProperty("login_token", sharedPreferences.getString("login_token"));
                jsonObject.addProperty("outlet_id", outletId);
                jsonObject.addProperty("page_number", pageNumber);
                jsonObject.addProperty("active", active);
                jsonObject.addProperty("archive", archive);

                // The reply arrives asynchronously through onSuccess or onFail on this object.
                new RestClient().apiCall(activity, this, RestClient.getClient().adminSaleMyOrder(jsonObject), false);

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                LogShowHide.LogShowHideMethod(activity, e.getMessage());
            }

        } else {

            // Only the first page of the all-outlet list is cached for offline use
            if (pageNumber == 1 && isAllOutlet)
                getOfflineData();

            else
                CustomToastMessage.animRedTextMethod(
                        activity, activity.getResources().getString(R.string.error_msg_no_internet));
        }
    }

    /**
     * Reads every cached row for the selected table and reports the rows as page 1. If neither
     * flag is "1", the cursor stays null and the listener receives an empty list rather than
     * noDataFound.
     */
    private void getOfflineData() {

        List<AdminOrder> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = mdb.getSQLiteDatabase();

        if (!active.isEmpty() && active.trim().equalsIgnoreCase("1"))
            cursor = db.query("admin_active_orders", null, null, null, null, null, null);

        else if (!archive.isEmpty() && archive.trim().equalsIgnoreCase("1"))
            cursor = db.query("admin_archive_orders", null, null, null, null, null, null);

        if (cursor != null)
            while (cursor.moveToNext())
                list.add(new AdminOrder(
                        cursor.getString(cursor.getColumnIndex("outlet_name")),
                        cursor.getString(cursor.getColumnIndex("outlet_photo")),
                        cursor.getString(cursor.getColumnIndex("sale_id")),
                        cursor.getString(cursor.getColumnIndex("sale_complete_date")),
                        cursor.getString(cursor.getColumnIndex("status")),
                        cursor.getString(cursor.getColumnIndex("sale_type")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("currency_code")),
                        cursor.getString(cursor.getColumnIndex("final_total")),
                        cursor.getString(cursor.getColumnIndex("ref_sale_type"))
                ));

        if (cursor != null)
            cursor.close();

        if (onResponseListener != null)
            onResponseListener.list(list, 1, null);
    }

    @Override
    public void onSuccess(Result result) {
        // Order matters: sendData and saveToDatabase both need the value from before the
        // increment. For example, on the first response the listener gets page 1, the cache is
        // cleared and refilled, and pageNumber becomes 2.
        sendData(onGetApiResponse((List<LinkedTreeMap>) result.getData()));

        if (isAllOutlet)
            saveToDatabase((List<LinkedTreeMap>) result.getData());

        pageNumber++;
    }

    @Override
    public void onFail(Result result) {
    }

    /**
     * Maps records in response order; the server's "photo" key fills the slot the cache stores as
     * outlet_photo. Every listed key must be present, since calling toString on a missing key
     * throws NullPointerException.
     */
    private List<AdminOrder> onGetApiResponse(List<LinkedTreeMap> data) {

        List<AdminOrder> list = new ArrayList<>();

        for (LinkedTreeMap map : data)
            list.add(new AdminOrder(
                    map.get("outlet_name").toString(),
                    map.get("photo").toString(),
                    map.get("sale_id").toString(),
                    map.get("sale_complete_date").toString(),
                    map.get("status").toString(),
                    map.get("sale_type").toString(),
                    map.get("full_name").toString(),
                    map.get("currency_code").toString(),
                    map.get("final_total").toString(),
                    map.get("ref_sale_type").toString()
            ));

        return list;
    }

    /**
     * An empty first page means there is no data at all, while an empty later page means paging
     * has reached its end.
     */
    private void sendData(List<AdminOrder> list) {

        Intent intent = new Intent();
        intent.putExtra("api_key", apiId);
        intent.putExtra("page", pageNumber);

        if (list.size() > 0) {
            onResponseListener.list(list, pageNumber, null);

        } else {
            if (pageNumber == 1 && list.size() == 0)
                onResponseListener.noDataFound();

            else if (list.size() == 0)
                onResponseListener.noMoreData();
        }
    }

    /**
     * Replaces the cache on page 1 and appends on later pages, so after n pages the table holds
     * every row received. An empty page writes nothing and leaves the earlier cache in place.
     */
    private void saveToDatabase(List<LinkedTreeMap> list) {

        if (list.size() > 0) {
            mdb.open();
            SQLiteDatabase db = mdb.getSQLiteDatabase();

            SQLiteStatement insertStmt = null;

            if (!active.isEmpty() && active.trim().equalsIgnoreCase("1")) {

                insertStmt = db.compileStatement(mdb.getAdminActiveOrderInsertQuery());
                // Clearing before the inserts makes the cache start over with the first page's
                // rows.
                if (pageNumber == 1)
                    mdb.deleteAdminActiveOrders();

            } else if (!archive.isEmpty() && archive.trim().equalsIgnoreCase("1")) {

                insertStmt = db.compileStatement(mdb.getAdminArchiveOrderInsertQuery());
                if (pageNumber == 1)
                    mdb.deleteAdminArchiveOrders();
            }

            // The statement is null when neither flag is "1", and then no rows are written.
            if (insertStmt != null)
                try {
                    // All inserts of this page share one transaction, so an exception logs and
                    // skips setTransactionSuccessful, and endTransaction then rolls the whole
                    // batch back.
                    db.beginTransaction();

                    for (LinkedTreeMap map : list) {

                        // Bind positions 1 to 10 must match the column order of the insert query
                        // supplied by Database.
                        insertStmt.bindString(1, map.get("outlet_name").toString());
                        insertStmt.bindString(2, map.get("photo").toString());
                        insertStmt.bindString(3, map.get("sale_id").toString());
                        insertStmt.bindString(4, map.get("sale_complete_date").toString());
                        insertStmt.bindString(5, map.get("status").toString());
                        insertStmt.bindString(6, map.get("sale_type").toString());
                        insertStmt.bindString(7, map.get("full_name").toString());
                        insertStmt.bindString(8, map.get("currency_code").toString());
                        insertStmt.bindString(9, map.get("final_total").toString());
                        insertStmt.bindString(10, map.get("ref_sale_type").toString());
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
     * Lets callers restart paging; setting 1 makes the next successful all-outlet response clear
     * and refill the cache.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
