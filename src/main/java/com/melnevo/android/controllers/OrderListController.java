/*
 * Loads either the user's paged order list or one order's detail, chosen by the `apiId` given at
 * construction. Online, the raw reply always goes to the `OnGetDataListener`. For the order list,
 * entries are also turned into `OrderListModel`s for the `OnResponseListener`, cached in the
 * order_master table, and the page number is advanced. Offline on page 1, the list is rebuilt from
 * that table; on later pages only a red toast is shown. `onSuccess` calls the `OnGetDataListener`
 * without a null check, so it must be set before a request completes.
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
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.database.Database;
import com.melnevo.android.models.OrderListModel;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;

import java.util.ArrayList;
import java.util.List;

/**
 * This controller represent,
 * <p>
 * 1. Call APIs of all orders
 */

public class OrderListController implements APIResponse {

    Activity activity;
    private OnGetDataListener onGetDataListener;
    private AppSharedPreferences sharedPreferences;
    /**
     * Sent as-is for order detail, so it must be set with `setSaleId` before calling `apiCall` for
     * a detail request.
     */
    private String saleId = "";
    private List<OrderListModel> orderListModels = new ArrayList<>();
    /**
     * Next page to request. It advances only after a successful list reply and is reused to decide
     * whether to clear the cache and which listener callback to use.
     */
    private int pageNumber = 1;
    private OnResponseListener onResponseListener;
    private String apiId;
    private Database mdb;

    public OrderListController(Activity activity, String apiId) {
        this.activity = activity;
        this.apiId = apiId;
        sharedPreferences = new AppSharedPreferences(activity);
        mdb = new Database(activity);
    }

    public void setOnResponseListener(OnResponseListener onResponseListener) {
        this.onResponseListener = onResponseListener;
    }

    public void apiCall() {
        if (IsNetworkAvailable.isNetworkAvailable(activity)) {
            JsonObject objRequest = new JsonObject();
            try {
                objRequest.addProperty("login_token", sharedPreferences.getString("login_token"));

                // `apiId` is compared ignoring case. An id that matches neither key sends no
                // request at all.
                if (apiId.equalsIgnoreCase(IntentKeys.USER_ORDER_LIST)) {
                    objRequest.addProperty("user_id", sharedPreferences.getString("user_id"));
                    objRequest.addProperty("page_number", String.valueOf(pageNumber));
                    new RestClient().apiCall(activity, this, RestClient.getClient().orderList(objRequest), false);
                } else if (apiId.equalsIgnoreCase(IntentKeys.ORDER_DETAIL)) {
                    objRequest.addProperty("sale_id", saleId);
                    new RestClient().apiCall(activity, this, RestClient.getClient().orderDetail(objRequest), false);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                LogShowHide.LogShowHideMethod(activity, e.getMessage());
            }
        } else {
            // With no network, only page 1 falls back to the cached table. Later pages just get a
            // no-internet toast.
            if (pageNumber == 1) {
                getOfflineData();
            } else {
                CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.error_msg_no_internet));
            }
        }
    }

    private void getOfflineData() {
        OrderListModel orderListModel = null;
        // A fresh list is built on each offline load, so earlier results are not carried over.
        orderListModels = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase = mdb.getSQLiteDatabase();
        // Reads every row and column of order_master with no ordering, so the order is whatever
        // the table returns.
        Cursor cur = sqLiteDatabase.query("order_master", null, null, null, null, null, null);

        while (cur.moveToNext()) {
            String orderSaleId = cur.getString(cur.getColumnIndex("sale_id"));
            String orderType = cur.getString(cur.getColumnIndex("order_type"));
            String orderStatus = cur.getString(cur.getColumnIndex("status"));
            String photo = cur.getString(cur.getColumnIndex("photo"));
            String title = cur.getString(cur.getColumnIndex("title"));
            String orderDate = cur.getString(cur.getColumnIndex("order_date"));
            String amount = cur.getString(cur.getColumnIndex("amount"));
            String currency = cur.getString(cur.getColumnIndex("currency"));
            String saleType = cur.getString(cur.getColumnIndex("sale_type"));
            String refStatus = cur.getString(cur.getColumnIndex("ref_status"));

            orderListModel = new OrderListModel(
                    orderSaleId
                    , orderType
                    , orderStatus
                    , photo
                    , title
                    , orderDate
                    , amount
                    , currency
                    , saleType
                    , refStatus);
            orderListModels.add(orderListModel);
        }
        cur.close();

        if (onResponseListener != null) {
            // Cached data is always reported as page 1 with a null intent, and only if a response
            // listener was set.
            onResponseListener.list(orderListModels, 1, null);
        }
    }

    @Override
    public void onSuccess(Result result) {
        // Both list and detail replies reach this listener first. Only the list reply is processed
        // further.
        onGetDataListener.getData(result, pageNumber, apiId);

        if (apiId.equalsIgnoreCase(IntentKeys.USER_ORDER_LIST)) {
            // `sendData` and `saveToDatabase` both run before the increment, so both see the
            // current page. For example, the first reply is sent as page 1, the table is cleared
            // and refilled, and then the page becomes 2.
            sendData(getDataFromResponse((List<LinkedTreeMap>) result.getData()));
            saveToDatabase((List<LinkedTreeMap>) result.getData());
            pageNumber++;
        }
    }

    @Override
    public void onFail(Result result) {
    }

    private List<OrderListModel> getDataFromResponse(List<LinkedTreeMap> data) {
        List<OrderListModel> maps = new ArrayList<>();
        OrderListModel restaurantItemModel;
        for (LinkedTreeMap<String, Object> treeMap : data) {
            // Each entry needs sale_id, sale_complete_date, sale_type and status. A missing key
            // throws on `toString()`.
            restaurantItemModel = new OrderListModel(treeMap.get("sale_id").toString(),
                    treeMap.get("sale_complete_date").toString(),
                    treeMap.get("sale_type").toString(),
                    treeMap.get("status").toString());
            maps.add(restaurantItemModel);
        }
        return maps;
    }

    private void sendData(List<OrderListModel> maps) {
        Intent intent = new Intent();
        intent.putExtra("api_key", apiId);
        intent.putExtra("page", pageNumber);
        // A non-empty page is delivered as a list; an empty page 1 means no data; an empty later
        // page means the end was reached. The response listener must be set for any of these
        // calls.
        if (maps.size() > 0) {
            onResponseListener.list(maps, pageNumber, intent);
        } else if (maps.size() == 0 && pageNumber == 1) {
            onResponseListener.noDataFound();
        } else if (maps.size() == 0 && pageNumber > 1) {
            onResponseListener.noMoreData();
        }
    }

    private void saveToDatabase(List<LinkedTreeMap> data) {
        // An empty page writes nothing, so an empty first page leaves the old cache in place.
        if(data.size() > 0){
            mdb.open();
            SQLiteDatabase sqLiteDatabase = mdb.getSQLiteDatabase();
            SQLiteStatement insertStmt = sqLiteDatabase.compileStatement(mdb.getOrderMasterInsertQuery());
            // Page 1 clears old rows, so the table holds the newest first page plus the later
            // pages appended after it.
            if(pageNumber == 1){
                mdb.deleteOrderTable();
            }
            try {
                // One transaction per page. If any insert throws, the message is logged,
                // `setTransactionSuccessful` is skipped, and `endTransaction` rolls back the whole
                // page.
                sqLiteDatabase.beginTransaction();
                for (LinkedTreeMap<String, Object> treeMap : data) {
                    // Values are bound by position in the insert query. Fields the list reply
                    // lacks get empty strings, and status fills both position 3 and position 10.
                    insertStmt.bindString(1, treeMap.get("sale_id").toString());
                    insertStmt.bindString(2, "");
                    insertStmt.bindString(3, treeMap.get("status").toString());
                    insertStmt.bindString(4, "");
                    insertStmt.bindString(5, "");
                    insertStmt.bindString(6, treeMap.get("sale_complete_date").toString());
                    insertStmt.bindString(7, "");
                    insertStmt.bindString(8, "");
                    insertStmt.bindString(9, treeMap.get("sale_type").toString());
                    insertStmt.bindString(10, treeMap.get("status").toString());

                    insertStmt.executeInsert();
                }
                sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                LogShowHide.LogShowHideMethod(activity, e.getMessage());
            }
            finally {
                sqLiteDatabase.endTransaction();
                // The compiled statement is closed on every path, after the transaction ends.
                insertStmt.close();
            }
        }
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    /**
     * Lets the caller reset paging, for example back to 1, which makes the next reply clear and
     * rebuild the cache.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }
}
