/*
 * Downloads an outlet's menu from the REST API, stores it in the local SQLite database and reads
 * it back for display. getDataFromAPI checks connectivity and posts the request. The response is
 * written in one transaction that first deletes the outlet's old rows, and the top-level titles
 * are handed to the registered OuteltMenuDataInterface. getSubMenu and getMenuVariation then query
 * the stored rows and build lists held in fields that each call reuses. The currency for sub-menu
 * items comes from shared preferences, then the outlet bundle, then the currencyCode field.
 */
package com.melnevo.android.controllers.OutletControllers.OutletMenuController;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.interfaces.OuteltMenuDataInterface;
import com.melnevo.android.database.Database;
import com.melnevo.android.models.DirectSubMenu;
import com.melnevo.android.models.OutletHorizontalMainMenu;
import com.melnevo.android.models.VariationDetailModel;
import com.melnevo.android.models.VariationListModel;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;
import com.melnevo.android.utils.StringUtils;

import java.util.ArrayList;

public class OutletMenuController {
    Activity activity;
    private AppSharedPreferences appSharedPreferences;
    /**
     * Sent as the request parameters; both stay null when the one-argument constructor is used.
     */
    private String outlet_id, menu_for;
    Boolean netConnection;
    IsNetworkAvailable internet;
    private SQLiteStatement sqLiteStatement;
    private SQLiteDatabase sqLiteDatabase;
    public OuteltMenuDataInterface dataInterface;
    private Database mdb;
    /**
     * Top-level menus (empty parent_menu_id) gathered during the last insert and handed to the
     * listener.
     */
    private ArrayList<OutletHorizontalMainMenu> mainMenuTitleList = new ArrayList<>();
    /**
     * Result list for getSubMenu. Callers receive this same instance, so its contents change on
     * the next query.
     */
    private ArrayList<DirectSubMenu> directSubMenuList = new ArrayList<>();
    /**
     * Accumulates variation groups; getMenuVariation appends to it and returns it.
     */
    private ArrayList<VariationListModel> variationList = new ArrayList<>();
    /**
     * Options of the group currently being built; replaced with a fresh list whenever a group is
     * closed.
     */
    private ArrayList<VariationDetailModel> variationDetailList = new ArrayList<>();
    private Bundle outletBundle;
    /**
     * Running state for grouping variation rows: the column list, plus the heading and limits of
     * the group in progress. An empty heading means no group has been opened yet.
     */
    String  selectionKey = "",variationHeading = "",variationMaxSelection = "",variationMinSelection="";
    private String currencyCode;

    public void setDataListener(OuteltMenuDataInterface inter) {
        dataInterface = inter;
    }

    /**
     * Leaves shared preferences, outlet id and menu type unset, so it suits only the local read
     * methods; getSubMenu creates the preferences on demand.
     */
    public OutletMenuController(Activity activity) {
        this.activity = activity;
        mdb = new Database(activity);
    }

    public OutletMenuController(Activity activity, String outlet_id, String menu_for) {
        this.activity = activity;
        appSharedPreferences = new AppSharedPreferences(activity);
        this.outlet_id = outlet_id;
        this.menu_for = menu_for;
        mdb = new Database(activity);
    }

    /**
     * Starts the download only when a network is available; otherwise it shows the no-internet
     * toast and leaves stored data as it is.
     */
    public void getDataFromAPI() {
        netConnection = IsNetworkAvailable.isNetworkAvailable(activity);
        if (netConnection) {
            methodAPICall();
        } else {
            CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.error_msg_no_internet));
        }
    }

    private void methodAPICall() {
        JsonObject param = new JsonObject();
        param.addProperty("outlet_id", outlet_id);
        param.addProperty("menu_for", menu_for);

        // A successful result is stored through methodAPIResponse; nothing is done on failure.
        APIResponse apiResponse = new APIResponse() {
            @Override
            public void onSuccess(Result result) {
                methodAPIResponse(result);
            }

            @Override
            public void onFail(Result result) {

            }
        };
        new RestClient().apiCall(activity, apiResponse, RestClient.getClient().outletMenu(param), true);
    }


    /**
     * Replaces the outlet's stored menu with the response rows. The delete and every insert share
     * one transaction. If any step throws, endTransaction runs without setTransactionSuccessful,
     * so everything is rolled back and the previous rows stay; the exception is only logged.
     */
    private void methodAPIResponse(Result result) {
        mdb.open();
        sqLiteDatabase = mdb.getSQLiteDatabase();
        // Compiled once and reused for every row; clearBindings resets it before each row.
        sqLiteStatement = sqLiteDatabase.compileStatement(mdb.getOutletMenuInsertQuery());
        try {
            sqLiteDatabase.beginTransaction();
            mdb.deleteOutletMenu(outlet_id);
            // The response data must be a list of Gson maps, one per menu row; any other type
            // throws here and the batch rolls back.
            ArrayList<LinkedTreeMap> outletMenuList = (ArrayList<LinkedTreeMap>) result.getData();
            mainMenuTitleList.clear();
            for (LinkedTreeMap linkedTreeMap : outletMenuList) {
                sqLiteStatement.clearBindings();
                // String.valueOf turns a missing or null value into the text "null", so bindString
                // never receives null. The order of the 14 bindings must match the columns of
                // getOutletMenuInsertQuery.
                sqLiteStatement.bindString(1, String.valueOf(linkedTreeMap.get("menu_id")));
                sqLiteStatement.bindString(2, String.valueOf(linkedTreeMap.get("parent_menu_id")));
                sqLiteStatement.bindString(3, String.valueOf(linkedTreeMap.get("outlet_id")));
                sqLiteStatement.bindString(4, String.valueOf(linkedTreeMap.get("title")));
                sqLiteStatement.bindString(5, String.valueOf(linkedTreeMap.get("description")));
                sqLiteStatement.bindString(6, String.valueOf(linkedTreeMap.get("photo")));
                sqLiteStatement.bindString(7, String.valueOf(linkedTreeMap.get("price")));
                sqLiteStatement.bindString(8, String.valueOf(linkedTreeMap.get("from_price")));
                sqLiteStatement.bindString(9, String.valueOf(linkedTreeMap.get("variation")));
                sqLiteStatement.bindString(10, String.valueOf(linkedTreeMap.get("variation_heading")));
                sqLiteStatement.bindString(11, String.valueOf(linkedTreeMap.get("variation_min_selection")));
                sqLiteStatement.bindString(12, String.valueOf(linkedTreeMap.get("variation_max_selection")));
                sqLiteStatement.bindString(13, String.valueOf(linkedTreeMap.get("menu_type")));
                sqLiteStatement.bindString(14, String.valueOf(linkedTreeMap.get("is_deleted")));
                sqLiteStatement.executeInsert();
                // Only rows whose parent_menu_id is exactly empty count as top-level; a missing
                // key yields "null" and is not included.
                if (String.valueOf(linkedTreeMap.get("parent_menu_id")).equalsIgnoreCase("")) {
                    mainMenuTitleList.add(new OutletHorizontalMainMenu(String.valueOf(linkedTreeMap.get("title")),
                            String.valueOf(linkedTreeMap.get("menu_id"))));
                }
            }
            // The listener runs inside the transaction before it is marked successful, so
            // setDataListener must be called beforehand. A null listener, or an exception thrown
            // by it, rolls the whole batch back.
            dataInterface.insertCompleted(mainMenuTitleList);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            LogShowHide.LogShowHideMethod(activity,e.getMessage());
        } finally {
            sqLiteDatabase.endTransaction();
            sqLiteStatement.close();
        }
    }

    /**
     * Reads the direct children of menuId from the local table and returns them as DirectSubMenu
     * items in cursor order. An empty cursor gives an empty list.
     */
    public ArrayList<DirectSubMenu> getSubMenu(String menuId) {
        // Needed when the one-argument constructor was used, since the currency lookup below reads
        // from the preferences.
        if (appSharedPreferences == null) {
            if (activity != null)
                appSharedPreferences = new AppSharedPreferences(activity);
        }

        mdb.open();
        Cursor cursor = mdb.getOutletSubMenu(menuId);
        directSubMenuList.clear();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DirectSubMenu directSubMenu = new DirectSubMenu(cursor.getString(cursor.getColumnIndex("menu_id")),
                    cursor.getString(cursor.getColumnIndex("parent_menu_id")),
                    cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getString(cursor.getColumnIndex("price")),
                    cursor.getString(cursor.getColumnIndex("description")),
                    cursor.getString(cursor.getColumnIndex("variation")),
                    cursor.getInt(cursor.getColumnIndex("variation_count")),
                    cursor.getString(cursor.getColumnIndex("from_price")),
                    cursor.getInt(cursor.getColumnIndex("quantity")),
                    cursor.getString(cursor.getColumnIndex("photo")),
                    cursor.getString(cursor.getColumnIndex("menu_type")));
            // Currency is chosen in order: stored preference, then outlet bundle, then the
            // currencyCode field. When a bundle is set but holds no code, the field is not
            // consulted and no currency is set here.
            if (StringUtils.isNotNullNotEmpty(appSharedPreferences.getString("currency_code"))) {
                directSubMenu.setCurrencyCode(appSharedPreferences.getString("currency_code"));
            } else if (getOutletBundle() != null) {
                if (StringUtils.isNotNullNotEmpty(getOutletBundle().getString("currency_code")))
                    directSubMenu.setCurrencyCode(getOutletBundle().getString("currency_code"));
            } else if (StringUtils.isNotNullNotEmpty(getCurrencyCode())) {
                directSubMenu.setCurrencyCode(getCurrencyCode());
            }
            directSubMenuList.add(directSubMenu);
            cursor.moveToNext();
        }
        cursor.close();
        return directSubMenuList;
    }

    public Bundle getOutletBundle() {
        return outletBundle;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setOutletBundle(Bundle outletBundle) {
        this.outletBundle = outletBundle;
    }

    /**
     * Builds option groups for menuId by walking the rows and starting a new group whenever
     * variation_heading changes, so only adjacent rows with the same heading share a group. For
     * headings A, A, B, both A rows join one list. The B row closes group A and starts group B,
     * and because it is the last row it also closes B. A summary entry is then appended with an
     * empty option list, limits "0" and the summary string as heading.
     */
    public ArrayList<VariationListModel> getMenuVariation(String menuId)
    {
        mdb.open();
        // Columns requested from the variation query, as one comma-separated list.
        selectionKey = ""+"title"+","+"price"+","+"menu_id"+","+"variation_heading"+","+"variation_max_selection"+","+"variation_min_selection";
        Cursor cursor = mdb.getOutletMenuVariation(menuId,selectionKey);
        directSubMenuList.clear();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          if(!variationHeading.equalsIgnoreCase(""))
          {
              if(!variationHeading.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("variation_heading")))) {
                  addVeriationList();
                  variationDetailList = new ArrayList<>();
                  checkItemAndAddInVariationList(cursor);
              } else {
                  checkItemAndAddInVariationList(cursor);
              }
          } else {
              checkItemAndAddInVariationList(cursor);
          }
            cursor.moveToNext();
        }
        cursor.close();
        // A fresh list, so the summary entry does not share the last group's options.
        variationDetailList = new ArrayList<>();
        variationList.add(new VariationListModel("0",variationDetailList,"0",activity.getResources().getString(com.melnevo.android.R.string.summary)));
        return variationList;
    }

    /**
     * Adds the row as an unselected option and records its heading and limits as the current
     * group's. The limits from the last row of a group are the ones stored for that group.
     */
    private void checkItemAndAddInVariationList(Cursor cursor)
    {
            variationDetailList.add(new VariationDetailModel(cursor.getString(cursor.getColumnIndex("menu_id")),
                    cursor.getString(cursor.getColumnIndex("title")),cursor.getString(cursor.getColumnIndex("price")), false));
            variationHeading = cursor.getString(cursor.getColumnIndex("variation_heading"));
            variationMinSelection = cursor.getString(cursor.getColumnIndex("variation_min_selection"));
            variationMaxSelection = cursor.getString(cursor.getColumnIndex("variation_max_selection"));
        // On the final cursor row the open group is closed here, because the main loop has no step
        // after it.
        if(cursor.getPosition()==(cursor.getCount()-1)) {
            addVeriationList();
        }
    }

    private void addVeriationList()
    {
        // Argument order is maximum, options, minimum, heading.
        variationList.add(new VariationListModel(variationMaxSelection,variationDetailList,variationMinSelection,variationHeading));
    }
}
