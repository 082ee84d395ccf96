/*
 * Declares the table operations of the app's local SQLite store. Each of the six tables that has a
 * create method (outlet list, category, outlet menu, cuisine, basket and address) also has a
 * getter for its column list as ColumnNameWithTypeModel and a getter for its insert query string.
 * The other methods delete rows by id or outlet string, update one address, or return query
 * results as a Cursor, or as an int for the two basket quantity methods.
 */
package com.melnevo.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public interface DatabaseHandler {
    /**
     * Gets the database handle from the caller instead of opening one. Every create method here
     * has this same form.
     */
    void createOutletListMasterTable(SQLiteDatabase db);
    List<ColumnNameWithTypeModel> getOutletListColumn();
    String getoutletListMasterInsertQuery();

    void createCategoryMasterTable(SQLiteDatabase db);
    void deleteCategoryMasterById(String sql);
    void createOutletMenuMasterTable(SQLiteDatabase db);
    void deleteOutletMenu(String outletID);
    Cursor getOutletMenuVariation(String outletID, String groupID);
    Cursor getOutletSubMenu(String outletID);

    void createCuisineMasterTable(SQLiteDatabase db);
    void deleteCuisineMasterById(String sql);

    void createBasketMasterTable(SQLiteDatabase db);
    void deleteBasketItem(String id);
    Cursor getMaxGroupID();
    Cursor checkSimpleItemInserted(String ItemID);
    Cursor checkVariationItemInserted(String kID);
    Cursor getItemGroupIDs(String ItemID);
    void deleteBasket();
    Cursor getBasketItems();
    /**
     * Gives back a plain int, unlike most basket reads, so the caller has no Cursor to read and
     * close.
     */
    int getBasketQuentity();
    Cursor getBasketSubTotal();
    Cursor getBasketOfferData();
    Cursor getBasketSaleData();
    Cursor getCategoryList(String OutletID);
    int getBasketQuantityByOutlet(String OutletID);
    Cursor getBasketList();

    void createAddressMasterTable(SQLiteDatabase db);
    List<ColumnNameWithTypeModel> getAddressColumn();
    String getAddressInsertQuery();
    void updateAddressDetail(String id, String Name, String Address, String Addressline1, String KempName, String AreaName, String Zipcode, String Mobile);
    void deleteAdddress(String Id);
    void deleteUserAddress();

    Cursor getCuisineList(String outletId);

    List<ColumnNameWithTypeModel> getBasketColumn();

    String getBasketInsertQuery();

    List<ColumnNameWithTypeModel> getCategoryMasterColumn();

    String getCategoryMasterInsertQuery();

    List<ColumnNameWithTypeModel> getOutletMenuColumn();

    String getOutletMenuInsertQuery();

    List<ColumnNameWithTypeModel> getCuisineMasterColumn();

    String getCuisineMasterInsertQuery();
}
