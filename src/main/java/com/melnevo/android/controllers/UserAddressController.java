/*
 * Keeps a local SQLite copy of the user's saved addresses in the address_master table through
 * Database, turning server maps (Gson LinkedTreeMap) into rows and rows back into UserAddressModel
 * objects. Each public method opens the database itself before use, so the calls need no set
 * order. insertUserAddress with isDelete true replaces the whole table, while updatedSelected,
 * updateOldAddress and deleteAddress change single rows keyed by user_address_id. The
 * last_selected column marks the address chosen by updatedSelected, and setBroadcastReceiver sends
 * a local "address_broadcast" intent.
 */
package com.melnevo.android.controllers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.database.Database;
import com.melnevo.android.models.UserAddressModel;

import java.util.ArrayList;
import java.util.List;

public class UserAddressController {

    Activity activity;
    private Database mdb;
    private SQLiteDatabase sqLiteDatabase;
    private SQLiteStatement sqLiteStatement;
    /**
     * Reused by every getUserAddress call, which clears and refills it, so a list returned earlier
     * is the same object and changes with the next read.
     */
    private List<UserAddressModel> listModelList = new ArrayList<>();
    public static final String ITK_ADDRESS_MODEL = "itk_address_model";
    public static final String LCN_ADDRESS_ADDUPDATE = "lcn_address_addupdate";

    public UserAddressController(Activity activity) {
        this.activity = activity;
        mdb = new Database(activity);
    }

    /**
     * The delete runs before the null check in the insert step, so isDelete true with a null list
     * leaves the table empty.
     */
    public void insertUserAddress(ArrayList<LinkedTreeMap> listData, boolean isDelete) {
        deleteOldUserData(isDelete);
        insertUserAddress(listData);
    }

    private void deleteOldUserData(boolean isDelete) {
        if (isDelete) {
            mdb.open();
            mdb.deleteUserAddress();
        }
    }

    private void insertUserAddress(ArrayList<LinkedTreeMap> listData) {
        if (listData == null)
            return;

        mdb.open();
        sqLiteDatabase = mdb.getSQLiteDatabase();
        // Compiled once and rebound for each row; the bind indexes 1 to 14 below must follow the
        // placeholder order of the query returned by getAddressInsertQuery.
        sqLiteStatement = sqLiteDatabase.compileStatement(mdb.getAddressInsertQuery());

        try {
            // All rows go in one transaction: if any bind or insert throws, endTransaction in the
            // finally block rolls back the whole batch, since setTransactionSuccessful was never
            // reached.
            sqLiteDatabase.beginTransaction();
            for (LinkedTreeMap address : listData) {
                // String.valueOf turns a missing or null map value into the text "null", so absent
                // fields are stored as that string rather than SQL NULL.
                sqLiteStatement.clearBindings();

                sqLiteStatement.bindString(1, String.valueOf(address.get("street2")));
                sqLiteStatement.bindString(2, String.valueOf(address.get("postal_code")));
                sqLiteStatement.bindString(3, String.valueOf(address.get("street")));
                sqLiteStatement.bindString(4, String.valueOf(address.get("state")));
                sqLiteStatement.bindString(5, String.valueOf(address.get("user_address_id")));
                sqLiteStatement.bindString(6, String.valueOf(address.get("country_iso2")));
                sqLiteStatement.bindString(7, String.valueOf(address.get("address_label")));
                sqLiteStatement.bindString(8, String.valueOf(address.get("city")));
                sqLiteStatement.bindString(9, String.valueOf(address.get("phone_number")));
                sqLiteStatement.bindString(10, String.valueOf(address.get("country_code")));
                sqLiteStatement.bindString(11, String.valueOf(address.get("full_name")));
                // Stored as the text "false", which SQLite reads as 0 through getInt in
                // getUserAddress, so new rows come back as not selected.
                sqLiteStatement.bindString(12, String.valueOf(false)); // default last selected false
                sqLiteStatement.bindString(13, String.valueOf(address.get("lat")));
                sqLiteStatement.bindString(14, String.valueOf(address.get("lng")));

                sqLiteStatement.executeInsert();
            }
            // Only marks the batch for commit; the commit itself happens in endTransaction.
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
            // The statement is closed after every batch, so each call compiles a fresh one.
            sqLiteStatement.close();
        }
    }

    public List<UserAddressModel> getUserAddress() {
        listModelList.clear();
        mdb.open();
        sqLiteDatabase = mdb.getSQLiteDatabase();
        // Reads every column of every row with no filter or ordering, so row order is whatever
        // SQLite returns.
        Cursor cursor = sqLiteDatabase.query("address_master", null, null, null, null, null, null);

        // An empty table skips the loop and returns the cleared, empty list.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                // last_selected maps to true only when the stored value reads as integer 1, as
                // written by updatedSelected.
                listModelList.add(new UserAddressModel(
                        cursor.getString(cursor.getColumnIndex("street2")),
                        cursor.getString(cursor.getColumnIndex("phone_number")),
                        (cursor.getInt(cursor.getColumnIndex("last_selected")) == 1),
                        cursor.getString(cursor.getColumnIndex("postal_code")),
                        cursor.getString(cursor.getColumnIndex("street")),
                        cursor.getString(cursor.getColumnIndex("state")),
                        cursor.getString(cursor.getColumnIndex("user_address_id")),
                        cursor.getString(cursor.getColumnIndex("country_iso2")),
                        cursor.getString(cursor.getColumnIndex("address_label")),
                        cursor.getString(cursor.getColumnIndex("country_code")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("city")),
                        cursor.getString(cursor.getColumnIndex("lat")),
                        cursor.getString(cursor.getColumnIndex("lng"))
                ));

                cursor.moveToNext();
            }
        }

        cursor.close();
        return listModelList;
    }

    public void updatedSelected(String aid) {
        mdb.open();
        sqLiteDatabase = mdb.getSQLiteDatabase();
        // UNSELECT PREVIOUSLY SELECTED ADDRESS
        ContentValues cv = new ContentValues();
        cv.put("last_selected", "0");
        // Clearing every selected row first keeps at most one address marked; if aid then matches
        // no row, no address stays selected.
        sqLiteDatabase.update("address_master", cv, "last_selected" + " = '1'", null);

        // UPDATE DATABASE WITH NEW SELECTED ADDRESS
        cv.clear();
        cv.put("last_selected", "1");
        // Example: with rows A (selected) and B, updatedSelected("B") sets A to 0, then B to 1.
        sqLiteDatabase.update("address_master", cv, "user_address_id = ?", new String[]{String.valueOf(aid)});
    }

    public void updateOldAddress(LinkedTreeMap updateData) {
        mdb.open();
        sqLiteDatabase = mdb.getSQLiteDatabase();
        //UPDATE ADDRESS IN TABLE
        ContentValues cv = new ContentValues();
        // Every address column except user_address_id and last_selected is overwritten, so the row
        // keeps its selection state; missing keys are written as the text "null".
        cv.put("street2", String.valueOf(updateData.get("street2")));
        cv.put("postal_code", String.valueOf(updateData.get("postal_code")));
        cv.put("street", String.valueOf(updateData.get("street")));
        cv.put("state", String.valueOf(updateData.get("state")));
        cv.put("country_iso2", String.valueOf(updateData.get("country_iso2")));
        cv.put("address_label", String.valueOf(updateData.get("address_label")));
        cv.put("city", String.valueOf(updateData.get("city")));
        cv.put("phone_number", String.valueOf(updateData.get("phone_number")));
        cv.put("country_code", String.valueOf(updateData.get("country_code")));
        cv.put("full_name", String.valueOf(updateData.get("full_name")));
        cv.put("lat", String.valueOf(updateData.get("lat")));
        cv.put("lng", String.valueOf(updateData.get("lng")));
        // The user_address_id in the map picks the row; if it matches none, nothing changes.
        sqLiteDatabase.update("address_master", cv, "user_address_id = ?",
                new String[]{String.valueOf(updateData.get("user_address_id"))});
    }

    public void deleteAddress(String aid) {
        mdb.open();
        sqLiteDatabase = mdb.getSQLiteDatabase();
        // Deleting the selected address leaves no row with last_selected 1.
        sqLiteDatabase.delete("address_master", "user_address_id = ?", new String[]{String.valueOf(aid)});
    }

    public void setBroadcastReceiver() {
        // Sends an intent with action "address_broadcast" through LocalBroadcastManager, so only
        // receivers registered in this app process get it.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("address_broadcast"));
    }
}
