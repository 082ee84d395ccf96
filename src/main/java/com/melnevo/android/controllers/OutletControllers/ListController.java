/*
 * Turns comma-separated category and cuisine ID lists into readable name strings, using two lookup
 * maps loaded from the local SQLite tables category_master and cuisine_master. A subclass must
 * first pass in the database with setSqLiteDatabase and then call initList to fill both maps. Only
 * after that can it call the get…CommaSeparatedList methods. Each of those methods stores its
 * result in a field, which the matching getter reads back, so each call must be read before the
 * next call of the same kind overwrites it.
 */
package com.melnevo.android.controllers.OutletControllers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnevo.android.database.Database;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ListController {
    private Database mdb;
    private SQLiteDatabase sqLiteDatabase;
    Cursor tempCursor;
    /**
     * Maps from the integer ID column to the name column; they stay null until initList has run.
     */
    private Map<Integer, String> categoryMap, cuisineMap;
    /**
     * temp holds the separator to place before the next matched name; it is empty before the first
     * match, so no separator leads the string.
     */
    private String commaSeparatedCategory = "", commaSeparatedCuisine = "", temp = "";
    private List<String> tempList;

    public void setSqLiteDatabase(SQLiteDatabase db, Database mdb) {
        this.sqLiteDatabase = db;
        this.mdb = mdb;
    }

    public void initList() {
        getCategoryList();
        getCuisineList();
    }

    private void getCategoryList() {
        // The maps are loaded only once; if a table has no rows, the map stays empty and the table
        // is queried again on the next initList.
        if (categoryMap != null && categoryMap.size() > 0) return;
        tempCursor = sqLiteDatabase.query("category_master", new String[]{"category_id", "name"}, null, null, null, null, null);
        categoryMap = new HashMap<>();
        while (tempCursor.moveToNext()) {
            categoryMap.put(tempCursor.getInt(tempCursor.getColumnIndex("category_id")), tempCursor.getString(tempCursor.getColumnIndex("name")));
        }
        tempCursor.close();
    }

    private void getCuisineList() {
        if (cuisineMap != null && cuisineMap.size() > 0) return;
        tempCursor = sqLiteDatabase.query("cuisine_master", new String[]{"cuisine_type_id", "name"}, null, null, null, null, null);
        cuisineMap = new HashMap<>();
        while (tempCursor.moveToNext()) {
            cuisineMap.put(tempCursor.getInt(tempCursor.getColumnIndex("cuisine_type_id")), tempCursor.getString(tempCursor.getColumnIndex("name")));
        }
        tempCursor.close();
    }

    /**
     * Example: with categoryMap {1:"Cafe", 3:"Bar"}, the input "1,2,3" gives "Cafe | Bar", and the
     * unknown ID 2 is skipped. A null or empty input leaves "". Each ID must be a plain integer
     * with no spaces, or Integer.parseInt throws NumberFormatException.
     */
    public void getCategoryCommaSeparatedList(String catIDList) {
        commaSeparatedCategory = "";
        if (catIDList != null && !catIDList.isEmpty()) {
            tempList = Arrays.asList(catIDList.split(","));
            temp = "";
            for (String data : tempList) {
                if (categoryMap.containsKey(Integer.parseInt(data))) {
                    commaSeparatedCategory += temp + categoryMap.get(Integer.parseInt(data));
                    temp = " | ";
                }
            }
        }
    }

    /**
     * Returns true only once both tables have given at least one row.
     */
    public boolean hasCatCuisines() {
        return categoryMap != null && cuisineMap != null && categoryMap.size() > 0 && cuisineMap.size() > 0;
    }

    /**
     * Works the same way as the category version, but joins the names with ", ".
     */
    public void getCuisineCommaSeparatedList(String cuisineIDList) {
        commaSeparatedCuisine = "";
        if (cuisineIDList != null && !cuisineIDList.isEmpty()) {
            tempList = Arrays.asList(cuisineIDList.split(","));
            temp = "";
            for (String data : tempList) {
                if (cuisineMap.containsKey(Integer.parseInt(data))) {
                    commaSeparatedCuisine += temp + cuisineMap.get(Integer.parseInt(data));
                    temp = ", ";
                }
            }
        }
    }

    public String getCommaSeparatedCategory() {
        return commaSeparatedCategory;
    }

    public String getCommaSeparatedCuisine() {
        return commaSeparatedCuisine;
    }
}
