/*
 * Keeps a local SQLite copy of categories and cuisines in step with the server and hands the lists
 * to a CategoryCuisinelistListener. getData goes to the server when the network is up. On a
 * response with data, apiResponse applies the server's deletions, writes each batch in its own
 * transaction and saves the new filter_sync_date only when neither batch fails, then falls through
 * to getOfflineData. getOfflineData reads the tables and calls the listener method chosen by the
 * type given at construction. The filter methods read the same tables by id lists or by category
 * id with bound placeholders, and every read calls mdb.open() first.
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
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.interfaces.CategoryListListener;
import com.melnevo.android.database.Database;
import com.melnevo.android.models.Category;
import com.melnevo.android.models.Cuisine;
import com.melnevo.android.models.FilterModel;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;
import com.melnevo.android.utils.SharedPreferencesKey;
import com.melnevo.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryCuisinelistListController implements APIResponse{
    /**
     * The CALLBACK_* values select which listener method getOfflineData calls. Any other type
     * value with a listener set makes it build and report nothing.
     */
    public static final int CALLBACK_BOTH=1;
    public static final int CALLBACK_CUISINE=2;
    public static final int CALLBACK_CATEGORY=3;
    private Database mdb;
    private SQLiteDatabase sqLiteDatabase;
    private List<Category> categoryList;
    private List<Cuisine> cuisineList;
    Activity activity;
    private RestClient restClient=new RestClient();
    private SQLiteStatement sqLiteStatement;
    private Cursor ci;
    private SharedPreferencesKey sharedPreferencesKey;
    private CategoryListListener listener;
    /**
     * One of the CALLBACK_* values, fixed for the life of the controller.
     */
    private int type;


    /**
     * The activity is used at once for preferences and the Database, so it must not be null. The
     * handle taken here is taken again by each read method after mdb.open().
     */
    public CategoryCuisinelistListController(Activity activity,CategoryListListener listener,int type) {
        this.activity = activity;
        this.sharedPreferencesKey = new SharedPreferencesKey(activity);
        mdb = new Database(activity);
        sqLiteDatabase = mdb.getSQLiteDatabase();
        this.listener=listener;
        this.type=type;
    }
    /**
     * On a successful response with data, the online path also ends in getOfflineData, so the
     * listener receives rows read back from the local tables rather than the raw response.
     */
    public void getData(){
        if (IsNetworkAvailable.isNetworkAvailable(activity)){
             categoryListAPICall();
        }else{
            getOfflineData();
        }
    }



    public void categoryListAPICall() {
        JsonObject postData = new JsonObject();
        try{
            // Sends the last stored sync date; apiResponse saves the value that the next call
            // sends.
            postData.addProperty("filter_sync_date",sharedPreferencesKey.getString("filter_sync_date"));
            // The reply comes back to this object's onSuccess or onFail.
            restClient.apiCall(activity,this, RestClient.getClient().categoryCuisineList(postData),false);

        }catch (JsonSyntaxException e){
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(activity,e.getMessage());
        }
    }
    /**
     * Without a listener it only logs and reads no tables.
     */
    private void getOfflineData(){
        if (listener!=null){
            if (type==CALLBACK_BOTH){
                getCategoryData();
                getCuisineTypeData();
                // Both lists are rebuilt from the database before the single combined callback.
                listener.categoryCuisineList(categoryList,cuisineList);
            }else  if (type==CALLBACK_CATEGORY){
                getCategoryData();
                listener.categoryList(categoryList);
            }else  if (type==CALLBACK_CUISINE){
                getCuisineTypeData();
                listener.cuisineList(cuisineList);
            }

        }else{
            LogShowHide.LogShowHideMethod(activity,"Register callback");
        }

    }
    /**
     * Rebuilds categoryList on each call. Index 0 is always a built-in "all category" entry with
     * an empty id, a null photo and a true flag, followed by the table rows, so a table of 3 rows
     * gives 4 entries and an empty table gives only the built-in one.
     */
    public void getCategoryData() {

        categoryList =new ArrayList<>();
        mdb.open();
        sqLiteDatabase = mdb.getSQLiteDatabase();
        // Columns are read by name, so category_master must have name, category_id and photo
        // columns.
        Cursor cursor = sqLiteDatabase.query("category_master", null, null, null, null, null, null);
        categoryList.add(new Category(activity.getString(R.string.all_category),"",null,true));
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                categoryList.add(new Category(
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("category_id")),
                        cursor.getString(cursor.getColumnIndex("photo")),
                        false));

            }

        }
        cursor.close();
    }

    /**
     * Unlike the category list there is no built-in first entry, so an empty table gives an empty
     * list. The cursor is kept in the shared ci field.
     */
    public void getCuisineTypeData() {
        cuisineList =new ArrayList<>();
        mdb.open();
        sqLiteDatabase = mdb.getSQLiteDatabase();
        ci = sqLiteDatabase.query("cuisine_master", null, null, null, null, null, null);

        if (ci.getCount() > 0) {
            while (ci.moveToNext()) {
                cuisineList.add(new Cuisine(
                        ci.getString(ci.getColumnIndex("cuisine_type_id")),
                        ci.getString(ci.getColumnIndex("name")),
                        ci.getString(ci.getColumnIndex("category_id"))));

            }

        }
        ci.close();
    }



    /**
     * Builds one ? per id and binds the ids as arguments rather than splicing them into the SQL.
     * For {"4","9"} the loop gives "?,?" and the clause "category_id in (?,? )". The result has no
     * built-in "all" entry, and no ordering is requested.
     */
    public List<Category> getFilteredCategory(String[] cetergoryIds) {
        List<Category> getCategoryData=new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        for( int i = 0 ; i < cetergoryIds.length; i++ ) {
            builder.append(i == 0 ? "?" : ",?");
        }
        String placeHolders=builder.toString();
        mdb.open();
        sqLiteDatabase = mdb.getSQLiteDatabase();
        ci = sqLiteDatabase.query("category_master", null, "category_id in (" + placeHolders + " )", cetergoryIds, null, null, null);
        if (ci.getCount() > 0) {
            while (ci.moveToNext()) {
                getCategoryData.add(new Category(
                        ci.getString(ci.getColumnIndex("name")),
                        ci.getString(ci.getColumnIndex("category_id")),
                        ci.getString(ci.getColumnIndex("photo")),
                        false));
            }

        }
        ci.close();
        return getCategoryData;
    }
    /**
     * Same placeholder scheme as getFilteredCategory, but the ids are matched against
     * cuisine_type_id.
     */
    public List<Cuisine> getFilteredCuisines(String[] cetergoryIds) {
        List<Cuisine> getCuisines=new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        for( int i = 0 ; i < cetergoryIds.length; i++ ) {
            builder.append(i == 0 ? "?" : ",?");
        }
        String placeHolders=builder.toString();
        mdb.open();
        sqLiteDatabase = mdb.getSQLiteDatabase();
        ci = sqLiteDatabase.query("cuisine_master", null, "cuisine_type_id in (" + placeHolders + " )", cetergoryIds, null, null, null);
        if (ci.getCount() > 0) {
            while (ci.moveToNext()) {
                getCuisines.add(new Cuisine(
                        ci.getString(ci.getColumnIndex("cuisine_type_id")),
                        ci.getString(ci.getColumnIndex("name")),
                        ci.getString(ci.getColumnIndex("category_id"))));
            }

        }
        ci.close();
        return getCuisines;
    }
    /**
     * A null or empty categoryId leaves where and whereArgs null, so every cuisine is returned.
     * Otherwise only the cuisines of that category are returned. Each FilterModel starts with both
     * flags false.
     */
    public ArrayList<FilterModel> getFilterCuisineTypeData(ArrayList<FilterModel> data, String categoryId) {
        ArrayList<FilterModel> filterCuisineData=new ArrayList<>();

        mdb.open();
        sqLiteDatabase = mdb.getSQLiteDatabase();
        String where=null;
        String[] whereArgs=null;

        if (categoryId!=null && !categoryId.equalsIgnoreCase("")){
            where="category_id=?";
            whereArgs=new String[]{categoryId};
        }
        ci = sqLiteDatabase.query("cuisine_master", null, where, whereArgs, null, null, null);
        if (ci.getCount() > 0) {
            while (ci.moveToNext()) {
                FilterModel filterModel = new FilterModel(
                        ci.getString(ci.getColumnIndex("cuisine_type_id")),
                        ci.getString(ci.getColumnIndex("name")),
                        false,
                        false
                );
                filterCuisineData.add(filterModel);

            }

        }
        ci.close();

        return filterCuisineData;
    }

    @Override
    public void onSuccess(Result result) {
        // With null data, nothing is written and the listener is not called. A non-null value is
        // cast to a map.
        if (result.getData()!=null){
            apiResponse((LinkedTreeMap) result.getData());
        }
    }
    @Override
    public void onFail(Result result) {
        // A failure is only logged; the listener is not called and the sync date is kept.
        LogShowHide.LogShowHideMethod(activity,result.getMessage());

    }

    /**
     * The order is deletions, then inserts, then the sync date, then the reload.
     * deleted_category_id, deleted_cuisine_type_id and filter_sync_date must be present, since
     * toString is called on each.
     */
    private void apiResponse(LinkedTreeMap itemData){
        deleteCategory(itemData.get("deleted_category_id").toString());
        deleteCuisine( itemData.get("deleted_cuisine_type_id").toString());
        // The two batches are separate transactions, so a failed cuisine batch leaves the
        // committed category changes in place.
        boolean categoriesSaved = insertCategoryInDatabase((List<LinkedTreeMap>) itemData.get("category"));
        boolean cuisinesSaved = insertCuisineInDatabase((List<LinkedTreeMap>)itemData.get("cuisine_type"));
        // The sync date is stored only when both batches were written, so a failed batch is
        // fetched again by the next sync.
        if (categoriesSaved && cuisinesSaved) {
            SharedPreferences.Editor editor = sharedPreferencesKey.getprefsPrivate().edit();
            editor.putString("filter_sync_date", itemData.get("filter_sync_date").toString());
            editor.apply();
        }
        getOfflineData();
    }

    /**
     * Takes a comma-separated id string, and an empty string deletes nothing. For "3, 7" the ids
     * are {"3","7"} and the clause is "category_id in (?,?)".
     */
    public void deleteCategory(String deleted_category_id) {
        if (!deleted_category_id.isEmpty()) {
            mdb.open();
            String[] ids = splitIds(deleted_category_id);
            sqLiteDatabase.delete("category_master", "category_id in (" + placeHolders(ids.length) + ")", ids);
        }
    }
    /**
     * Same as deleteCategory, matched on cuisine_type_id in cuisine_master.
     */
    public void deleteCuisine(String deleted_cuisine_type_id) {
        if (!deleted_cuisine_type_id.isEmpty()) {
            mdb.open();
            String[] ids = splitIds(deleted_cuisine_type_id);
            sqLiteDatabase.delete("cuisine_master", "cuisine_type_id in (" + placeHolders(ids.length) + ")", ids);
        }
    }
    /**
     * Splits on commas and trims each piece, so " 5 ,8" gives {"5","8"}. String.split drops
     * trailing empty strings, so "5,8," gives two ids, while "5,,8" keeps an empty middle id.
     */
    private static String[] splitIds(String ids) {
        String[] parts = ids.split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }
    /**
     * Joins count question marks with commas: 3 gives "?,?,?" and 0 gives "".
     */
    private static String placeHolders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
        return builder.toString();
    }
    /**
     * Empty or null lists are skipped before any transaction starts. Gives false when the batch
     * was rolled back.
     */
    private boolean insertCategoryInDatabase(List<LinkedTreeMap> categoryList) {
        if (categoryList != null && categoryList.size() > 0) {
            try {
                mdb.open();
                // Bind positions 1 to 3 follow the column order of the insert query supplied by
                // mdb.
                sqLiteStatement = sqLiteDatabase.compileStatement(mdb.getCategoryMasterInsertQuery());
                sqLiteDatabase.beginTransaction();
                for (LinkedTreeMap itemData : categoryList) {
                    // A re-sent category replaces its row, so overlapping syncs leave one row per id.
                    sqLiteDatabase.delete("category_master", "category_id=?", new String[]{itemData.get("category_id").toString()});
                    sqLiteStatement.bindString(1, itemData.get("category_id").toString());
                    sqLiteStatement.bindString(2, itemData.get("name").toString());
                    // A null photo is passed to getDefaultString as an empty string.
                    sqLiteStatement.bindString(3, StringUtils.getDefaultString(itemData.get("photo") == null ? "" : itemData.get("photo").toString(),""));
                    sqLiteStatement.executeInsert();
                }
                sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                LogShowHide.LogShowHideMethod(activity,e.getMessage());
                // The finally block still runs after this return, closing the statement and ending
                // the transaction without commit.
                return false;
            } finally {
                if (sqLiteStatement != null) {
                    sqLiteStatement.close();
                    sqLiteStatement = null;
                }
                // The transaction is marked successful only after the whole batch is inserted,
                // so an exception rolls back every row of the batch.
                sqLiteDatabase.endTransaction();
            }
        }
        // Also true for a null or empty list, so an empty batch does not stop the sync date from
        // being saved.
        return true;
    }
    /**
     * Follows the same pattern as insertCategoryInDatabase: each row is deleted by id and then
     * inserted, all in one transaction, and false means the batch was rolled back.
     */
    private boolean insertCuisineInDatabase(List<LinkedTreeMap> cuisineList) {
        if (cuisineList != null && cuisineList.size() > 0) {
            try {
                mdb.open();
                sqLiteStatement = sqLiteDatabase.compileStatement(mdb.getCuisineMasterInsertQuery());
                sqLiteDatabase.beginTransaction();
                for (LinkedTreeMap itemData : cuisineList) {
                    // Unlike the category insert, the id here goes through getDefaultString, and
                    // photo does not exist for cuisines. A re-sent cuisine replaces its row.
                    sqLiteDatabase.delete("cuisine_master", "cuisine_type_id=?", new String[]{itemData.get("cuisine_type_id").toString()});
                    sqLiteStatement.bindString(1, StringUtils.getDefaultString(itemData.get("cuisine_type_id").toString(),""));
                    sqLiteStatement.bindString(2, itemData.get("name").toString());
                    sqLiteStatement.bindString(3, itemData.get("category_id").toString());
                    sqLiteStatement.executeInsert();
                }
                // Reached only after every row is inserted.
                sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                LogShowHide.LogShowHideMethod(activity,e.getMessage());
                return false;
            } finally {
                if (sqLiteStatement != null) {
                    sqLiteStatement.close();
                    sqLiteStatement = null;
                }
                // Commits when setTransactionSuccessful was reached; otherwise it rolls back the
                // whole batch.
                sqLiteDatabase.endTransaction();
            }
        }
        return true;
    }


}
