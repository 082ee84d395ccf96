/*
 * Keeps the app's local SQLite store: it names every table and column, creates ten tables when the
 * database file is first opened, builds insert SQL, and runs the queries and deletes for the
 * category, cuisine, outlet, menu, basket, address, bookmark and order tables. Each table's layout
 * lives in one column-list method, and both its create method and its insert-query method hand
 * that list to a ColumnController, so the schema and the insert SQL come from the same source. The
 * helper and the open database handle are static, so every instance shares them. The constructor
 * only creates the helper; open() or getSQLiteDatabase must run before any query or delete method,
 * because those all go through the shared handle. Methods that return a Cursor leave closing it to
 * the caller, while the two int-returning basket methods close their own cursor.
 */
package com.melnevo.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class Database implements DatabaseHandler {

    /**
     * Changing the file name makes the helper open a different file, so onCreate runs again on an
     * empty database and the old data is left behind.
     */
    private static final String  DATABASE_NAME    = "melnevo.db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in an existing file; raising
     * it sends existing installs through onUpgrade instead of onCreate.
     */
    private static final int     DATABASE_VERSION = 1;
    private static final String  TAG              = "dataHelp";
    /**
     * Every column is declared TEXT except basket group_id and address last_selected, which use
     * the INTEGER type below; with TEXT affinity, numbers written to those columns are stored as
     * text, which affects comparisons and ordering in the queries further down.
     */
    public static final String   COLUMN_TYPE_TEXT = "TEXT";
    public static final String   COLUMN_TYPE_INTEGER = "INTEGER";

    /**
     * Only the application context is kept, so an instance never holds on to the Activity or
     * Service that created it.
     */
    private final Context        context;
    /**
     * Shared by all instances. open() creates it only while it is null.
     */
    public static DatabaseHelper mdbhelper;
    /**
     * This is the single handle behind every query, update and delete here. It is null until
     * open() or getSQLiteDatabase runs, and any data method called before then throws
     * NullPointerException when it dereferences it.
     */
    public static SQLiteDatabase mdb;
    /**
     * getBasketItems selects this column and orders by it within a group, although it is not among
     * the columns listed by getBasketColumn.
     */
    public static final String   PID              = "pid";
    /**
     * Every create and insert-query method replaces this controller and reads its SQL right away,
     * so the value left here is whatever the last such call built.
     */
    ColumnController columnController;

    /**
     * Opens melnevo.db at version 1. onCreate runs only when the file does not exist yet.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Passing a null cursor factory makes the helper use the platform's default cursor.
         */
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }



        /**
         * The helper calls this from getWritableDatabase the first time the file is opened, before
         * open() has stored the result in mdb; that is why each create method takes the db
         * argument rather than using mdb.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("BEGIN TRANSACTION");
            // Each of the ten calls below builds and executes the CREATE statement for one table;
            // none of the column lists refers to another table, so the order shown is not required
            // by the schema.
            createCategoryMasterTable(db);
            createCuisineMasterTable(db);
            createOutletListMasterTable(db);
            createOutletMenuMasterTable(db);
            createBasketMasterTable(db);
            createAddressMasterTable(db);
            createBookmarkMasterTable(db);
            createOrderMasterTable(db);
            createAdminActiveOrderTable(db);
            createAdminArchiveOrderTable(db);
            db.execSQL("END TRANSACTION");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            mdb = db;
        }
    }

    /*
     * table cuisine master and category master
     * */
    public final String CTM_CUISINE_TYPE_ID = "cuisine_type_id",
            CTM_CUISINE_NAME = "name",
            CTM_CUISINE_CATEGORY_ID = "category_id",
            CTM_CATEGORY_ID = "category_id",
            CTM_CATEGORY_NAME = "name",
            CTM_CATEGORY_PHOTO = "photo",

    /*
     * table outlet list master
     */
    OLM_OUTLET_ID = "outlet_id",
            OLM_NAME = "name",
            OLM_PHOTO = "photo",
            OLM_BANNER_PHOTO = "banner_photo",
            OLM_IS_ORDER = "is_order",
            OLM_IS_RESERVATION = "is_reservation",
            OLM_OUTLET_AVG_RATING = "outlet_avg_rating",
            OLM_OUTLET_REVIEW_COUNT = "outlet_review_count",
            OLM_DISTANCE = "distance",
            OLM_CATEGORY = "category",
            OLM_CUISINE_TYPE = "cuisine_type",
            OLM_OUTLET_SHARE_URL = "outlet_share_url",
    /*
     * table bookmark outlet list master
     */
    BOOKMARK_ID = "bookmark_id",
            // table Outlet Menu Master
    OM_MENU_ID = "menu_id",
            OM_PARENT_MENU_ID = "parent_menu_id",
            OM_OUTLET_ID = "outlet_id",
            OM_TITLE = "title",
            OM_DESCRIPTION = "description",
            OM_PHOTO = "photo",
            OM_PRICE = "price",
            OM_FROM_PRICE = "from_price",
            OM_VARIATION = "variation",
            OM_VARIATION_HEADING = "variation_heading",
            OM_VARIATION_MIN_SELECTION = "variation_min_selection",
            OM_VARIATION_MAX_SELECTION = "variation_max_selection",
            OM_MENU_TYPE = "menu_type",
            OM_IS_DELETED = "is_deleted",

    // table Basket Master
    BM_TITLE = "title",
            BM_PRICE = "price",
            BM_MENU_ID = "menu_id",
            BM_QUANTITY = "quantity",
            BM_DISCOUNT_BY = "discount_by",
            BM_TOTAL_PRICE = "total_price",
            BM_PARENT_MENU_TITLE = "parent_menu_title",
            BM_GROUP_ID = "group_id",
            BM_VARIATION_HEADING = "variation_heading",
            BM_MENU_TYPE = "menu_type",
            BM_PARENT_MENU_ID = "parent_menu_id",
            BM_MENU_OFFER_TYPE = "menu_offer_type",

    // table User Order Master
    ORDER_SALE_ID = "sale_id",
            ORDER_ORDER_TYPE = "order_type",
            ORDER_STATUS = "status",
            ORDER_PHOTO = "photo",
            ORDER_TITLE = "title",
            ORDER_DATE = "order_date",
            ORDER_AMOUNT = "amount",
            ORDER_CURRENCY = "currency",
            ORDER_SALE_TYPE = "sale_type",
            ORDER_REF_STATUS = "ref_status",

    // table Admin Active order and Archive Order Master
    AO_OUTLET_NAME = "outlet_name",
            AO_OUTLET_PHOTO = "outlet_photo",
            AO_SALE_ID = "sale_id",
            AO_SALE_COM_DT = "sale_complete_date",
            AO_STATUS = "status",
            AO_SALE_TYPE = "sale_type",
            AO_FULL_NAME = "full_name",
            AO_CURRENCY_CODE = "currency_code",
            AO_FINAL_TOTAL = "final_total",
            AO_REF_SALE_TYPE= "ref_sale_type";

    // table name
    public final String TABLE_CUISINE_MASTER = "cuisine_master",
            TABLE_CATEGORY_MASTER = "category_master",
            TABLE_OUTLET_LIST_MASTER = "outlet_list_master",
            TABLE_OUTLET_MENU = "menu_data",
            TABLE_BASKET_MASTER = "menu_basket",
            TABLE_ADDRESS_MASTER = "address_master",
            TABLE_WALL_MASTER = "wall_master",
            TABLE_BOOKMARK_MASTER = "bookmark_master",
            TABLE_ORDER_MASTER = "order_master",
            TABLE_ADMIN_ACTIVE_ORDERS ="admin_active_orders",
            TABLE_ADMIN_ARCHIVE_ORDERS = "admin_archive_orders";


    //Address Master
    public final String AM_STREET2 = "street2",
            AM_POSTAL_CODE = "postal_code",
            AM_STREET = "street",
            AM_STATE = "state",
            AM_USER_ADDRESS_ID = "user_address_id",
            AM_COUNTRY_ISO2 = "country_iso2",
            AM_ADDRESS_LABEL = "address_label",
            AM_CITY = "city",
            AM_PHONE_NUMBER = "phone_number",
            AM_COUNTRY_CODE = "country_code",
            AM_FULL_NAME = "full_name",
            AM_LAST_SELECTED = "last_selected",
            AM_LAT = "lat",
            AM_LNG = "lng";

    //USER PROFILE
    private final String  OUTLET_ID          = "outlet_id",
                          OUTLET_NAME        = "outlet_name",
                          USER_ID            = "user_id",
                          FULL_NAME          = "full_name",
                          COUNTRY_CODE       = "country_code",
                          PHONE_NUMBER       = "phone_number",
                          PHOTO              = "photo",
                          EMAIL              = "email";

    /**
     * Only prepares the shared helper; no database is opened here, so call open() before using the
     * query and delete methods.
     */
    public Database(Context context) {
        this.context = context.getApplicationContext();
        // The null check means only the first instance ever creates the helper, and later
        // instances reuse it.
        if (mdbhelper == null) mdbhelper = new DatabaseHelper(context.getApplicationContext());
    }

    /**
     * Every create method follows the same three steps: build a ColumnController from the table
     * name and its column list, ask it for the CREATE statement, then execute the createSQL it
     * holds on the db passed in.
     */
    @Override
    public void createCategoryMasterTable(SQLiteDatabase db) {
        columnController = new ColumnController(TABLE_CATEGORY_MASTER, getCategoryMasterColumn());
        columnController.buildCreateSQL();
        db.execSQL(columnController.createSQL);
    }

    /**
     * This table and the active-orders table are built from the same getAdminOrderColumns list, so
     * they always have identical columns, and changing that list changes both.
     */
    private void createAdminArchiveOrderTable(SQLiteDatabase db) {
        columnController = new ColumnController(TABLE_ADMIN_ARCHIVE_ORDERS, getAdminOrderColumns());
        columnController.buildCreateSQL();
        db.execSQL(columnController.createSQL);
    }

    private void createAdminActiveOrderTable(SQLiteDatabase db) {
        columnController = new ColumnController(TABLE_ADMIN_ACTIVE_ORDERS, getAdminOrderColumns());
        columnController.buildCreateSQL();
        db.execSQL(columnController.createSQL);
    }

    /**
     * Built from getOrderColumns, which has ten TEXT columns, so amount and order_date are stored
     * and compared as text.
     */
    public void createOrderMasterTable(SQLiteDatabase db) {
        columnController = new ColumnController(TABLE_ORDER_MASTER, getOrderColumns());
        columnController.buildCreateSQL();
        db.execSQL(columnController.createSQL);
    }

    /**
     * The bookmark table repeats the twelve outlet-list columns and adds bookmark_id as its
     * thirteenth.
     */
    private void createBookmarkMasterTable(SQLiteDatabase db) {
        columnController = new ColumnController(TABLE_BOOKMARK_MASTER, getBookmarkColumns());
        columnController.buildCreateSQL();
        db.execSQL(columnController.createSQL);
    }

    @Override
    public void createCuisineMasterTable(SQLiteDatabase db) {
        columnController = new ColumnController(TABLE_CUISINE_MASTER, getCuisineMasterColumn());
        columnController.buildCreateSQL();
        db.execSQL(columnController.createSQL);
    }

    @Override
    public void createOutletListMasterTable(SQLiteDatabase db) {
        columnController = new ColumnController(TABLE_OUTLET_LIST_MASTER, getOutletListColumn());
        columnController.buildCreateSQL();
        db.execSQL(columnController.createSQL);
    }

    @Override
    public void createOutletMenuMasterTable(SQLiteDatabase db) {
        columnController = new ColumnController(TABLE_OUTLET_MENU, getOutletMenuColumn());
        columnController.buildCreateSQL();
        db.execSQL(columnController.createSQL);
    }

    @Override
    public void createBasketMasterTable(SQLiteDatabase db) {
        columnController = new ColumnController(TABLE_BASKET_MASTER, getBasketColumn());
        columnController.buildCreateSQL();
        db.execSQL(columnController.createSQL);
    }

    @Override
    public void createAddressMasterTable(SQLiteDatabase db) {
        columnController = new ColumnController(TABLE_ADDRESS_MASTER, getAddressColumn());
        columnController.buildCreateSQL();
        db.execSQL(columnController.createSQL);
    }

    /**
     * The list order becomes the column order of both the CREATE statement and the insert SQL
     * built from it, so reordering entries changes the order in which insert callers must supply
     * values.
     */
    @Override
    public List<ColumnNameWithTypeModel> getCategoryMasterColumn() {
        List<ColumnNameWithTypeModel> cols = new ArrayList<>();
        cols.add(new ColumnNameWithTypeModel(CTM_CATEGORY_ID, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(CTM_CATEGORY_NAME, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(CTM_CATEGORY_PHOTO, COLUMN_TYPE_TEXT));

        return cols;
    }

    /**
     * Shares the column name category_id with the category table; CTM_CUISINE_CATEGORY_ID and
     * CTM_CATEGORY_ID hold the same string.
     */
    @Override
    public List<ColumnNameWithTypeModel> getCuisineMasterColumn() {
        List<ColumnNameWithTypeModel> cols = new ArrayList<>();
        cols.add(new ColumnNameWithTypeModel(CTM_CUISINE_TYPE_ID, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(CTM_CUISINE_NAME, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(CTM_CUISINE_CATEGORY_ID, COLUMN_TYPE_TEXT));

        return cols;
    }

    /**
     * All twelve columns are TEXT, including rating, review count and distance, so any SQL
     * ordering or comparison on them is textual; for example, '10' sorts before '9'.
     */
    @Override
    public List<ColumnNameWithTypeModel> getOutletListColumn() {
        List<ColumnNameWithTypeModel> cols = new ArrayList<>();
        cols.add(new ColumnNameWithTypeModel(OLM_OUTLET_ID, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OLM_NAME, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OLM_PHOTO, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OLM_BANNER_PHOTO, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OLM_IS_ORDER, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OLM_IS_RESERVATION, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OLM_OUTLET_AVG_RATING, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OLM_OUTLET_REVIEW_COUNT, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OLM_DISTANCE, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OLM_CATEGORY, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OLM_CUISINE_TYPE, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OLM_OUTLET_SHARE_URL, COLUMN_TYPE_TEXT));

        return cols;
    }

    /**
     * Provides the ten TEXT columns shared by both admin order tables.
     */
    public List<ColumnNameWithTypeModel> getAdminOrderColumns() {
        List<ColumnNameWithTypeModel> cols = new ArrayList<>();
        cols.add(new ColumnNameWithTypeModel(AO_OUTLET_NAME, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(AO_OUTLET_PHOTO, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(AO_SALE_ID, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(AO_SALE_COM_DT, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(AO_STATUS, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(AO_SALE_TYPE, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(AO_FULL_NAME, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(AO_CURRENCY_CODE, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(AO_FINAL_TOTAL, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(AO_REF_SALE_TYPE, COLUMN_TYPE_TEXT));

        return cols;
    }

    public List<ColumnNameWithTypeModel> getOrderColumns() {
        List<ColumnNameWithTypeModel> cols = new ArrayList<>();
        cols.add(new ColumnNameWithTypeModel(ORDER_SALE_ID, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(ORDER_ORDER_TYPE, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(ORDER_STATUS, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(ORDER_PHOTO, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(ORDER_TITLE, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(ORDER_DATE, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(ORDER_AMOUNT, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(ORDER_CURRENCY, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(ORDER_SALE_TYPE, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(ORDER_REF_STATUS, COLUMN_TYPE_TEXT));

        return cols;
    }

    /**
     * parent_menu_id links a variation row to its parent's menu_id; getOutletSubMenu,
     * getOutletMenuVariation and getBasketOfferData all join or filter on that link.
     */
    @Override
    public List<ColumnNameWithTypeModel> getOutletMenuColumn() {
        List<ColumnNameWithTypeModel> cols = new ArrayList<>();
        cols.add(new ColumnNameWithTypeModel(OM_MENU_ID, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OM_PARENT_MENU_ID, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OM_OUTLET_ID, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OM_TITLE, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OM_DESCRIPTION, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OM_PHOTO, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OM_PRICE, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OM_FROM_PRICE, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OM_VARIATION, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OM_VARIATION_HEADING, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OM_VARIATION_MIN_SELECTION, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OM_VARIATION_MAX_SELECTION, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OM_MENU_TYPE, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OM_IS_DELETED, COLUMN_TYPE_TEXT));

        return cols;
    }

    /**
     * group_id is the only INTEGER column here, so MAX and comparisons on it are numeric; the
     * rest, including price and quantity, are TEXT and are converted to numbers only inside SUM or
     * arithmetic.
     */
    @Override
    public List<ColumnNameWithTypeModel> getBasketColumn() {
        List<ColumnNameWithTypeModel> cols = new ArrayList<>();
        cols.add(new ColumnNameWithTypeModel(BM_TITLE, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(BM_PRICE, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(BM_MENU_ID, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(BM_QUANTITY, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(BM_DISCOUNT_BY, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(BM_TOTAL_PRICE, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(BM_PARENT_MENU_TITLE, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(BM_GROUP_ID, COLUMN_TYPE_INTEGER));
        cols.add(new ColumnNameWithTypeModel(BM_VARIATION_HEADING, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(BM_MENU_TYPE, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(BM_PARENT_MENU_ID, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(BM_MENU_OFFER_TYPE, COLUMN_TYPE_TEXT));
        return cols;
    }

    /**
     * last_selected is INTEGER, while lat and lng stay TEXT.
     */
    @Override
    public List<ColumnNameWithTypeModel> getAddressColumn() {
        List<ColumnNameWithTypeModel> cols = new ArrayList<>();
        cols.add(new ColumnNameWithTypeModel(AM_STREET2, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(AM_POSTAL_CODE, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(AM_STREET, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(AM_STATE, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(AM_USER_ADDRESS_ID, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(AM_COUNTRY_ISO2, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(AM_ADDRESS_LABEL, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(AM_CITY, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(AM_PHONE_NUMBER, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(AM_COUNTRY_CODE, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(AM_FULL_NAME, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(AM_LAST_SELECTED, COLUMN_TYPE_INTEGER));
        cols.add(new ColumnNameWithTypeModel(AM_LAT, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(AM_LNG, COLUMN_TYPE_TEXT));

        return cols;
    }

    /**
     * Every insert-query method mirrors its create method but asks the controller for the insert
     * SQL; each call builds a fresh controller, and the caller supplies values in the column order
     * of the matching list.
     */
    @Override
    public String getCategoryMasterInsertQuery() {
        columnController = new ColumnController(TABLE_CATEGORY_MASTER, getCategoryMasterColumn());
        columnController.buildInsertSQL();
        return columnController.insertSQL;
    }

    public String getAdminActiveOrderInsertQuery() {
        columnController = new ColumnController(TABLE_ADMIN_ACTIVE_ORDERS, getAdminOrderColumns());
        columnController.buildInsertSQL();
        return columnController.insertSQL;
    }

    public String getAdminArchiveOrderInsertQuery() {
        columnController = new ColumnController(TABLE_ADMIN_ARCHIVE_ORDERS, getAdminOrderColumns());
        columnController.buildInsertSQL();
        return columnController.insertSQL;
    }

    public String getOrderMasterInsertQuery() {
        columnController = new ColumnController(TABLE_ORDER_MASTER, getOrderColumns());
        columnController.buildInsertSQL();
        return columnController.insertSQL;
    }

    public String getBookmarkMasterInsertQuery() {
        columnController = new ColumnController(TABLE_BOOKMARK_MASTER, getBookmarkColumns());
        columnController.buildInsertSQL();
        return columnController.insertSQL;
    }

    @Override
    public String getCuisineMasterInsertQuery() {
        columnController = new ColumnController(TABLE_CUISINE_MASTER, getCuisineMasterColumn());
        columnController.buildInsertSQL();
        return columnController.insertSQL;
    }

    @Override
    public String getOutletMenuInsertQuery() {
        columnController = new ColumnController(TABLE_OUTLET_MENU, getOutletMenuColumn());
        columnController.buildInsertSQL();
        return columnController.insertSQL;
    }

    @Override
    public String getBasketInsertQuery() {
        columnController = new ColumnController(TABLE_BASKET_MASTER, getBasketColumn());
        columnController.buildInsertSQL();
        return columnController.insertSQL;
    }

    @Override
    public String getoutletListMasterInsertQuery() {
        columnController = new ColumnController(TABLE_OUTLET_LIST_MASTER, getOutletListColumn());
        columnController.buildInsertSQL();
        return columnController.insertSQL;
    }

    /**
     * The argument becomes the select list as given, with no ORDER BY added; for example, "*"
     * produces SELECT * FROM category_master. The same pattern is used by getBookmarkList and
     * getCuisineList.
     */
    @Override
    public Cursor getCategoryList(String myOrderBy) {
        String sqlQuery = "SELECT " + myOrderBy + " FROM " + TABLE_CATEGORY_MASTER;
        return mdb.rawQuery(sqlQuery, null);
    }

    public Cursor getBookmarkList(String myOrderBy) {
        String sqlQuery = "SELECT " + myOrderBy + " FROM " + TABLE_BOOKMARK_MASTER;
        return mdb.rawQuery(sqlQuery, null);
    }

    @Override
    public Cursor getCuisineList(String myOrderBy) {
        String sqlQuery = "SELECT " + myOrderBy + " FROM " + TABLE_CUISINE_MASTER;
        return mdb.rawQuery(sqlQuery, null);
    }

    /**
     * Returns one row per menu item whose parent_menu_id equals id, ordered by menu_id, with the
     * item's fields plus a derived from_price, a basket quantity and a variation count.
     */
    @Override
    public Cursor getOutletSubMenu(String id) {
        // alias for the outer menu table, so the sub-selects can refer to the current row
        String menuMaster = "MenuMaster";
        // from_price is the stored value when it is non-empty and '0' when it is an empty string
        // ('12.5' stays '12.5', '' gives '0'). quantity adds two parts: the summed quantities of
        // basket rows whose parent_menu_id is this item, which come through the LEFT JOIN, and the
        // summed quantities of basket rows whose menu_id is this item itself. For example,
        // variation rows with quantities 1 and 3 plus an own row with quantity 2 give 6.
        // variation_count counts the menu rows that name this item as their parent.
        String sqlQuery = "SELECT " +
                "" + menuMaster + "." + OM_TITLE + "," + menuMaster + "." + OM_PRICE + "," + menuMaster + "." + OM_MENU_TYPE + "," + menuMaster + "." + OM_PHOTO +
                "," + menuMaster + "." + OM_PARENT_MENU_ID + "," + menuMaster + "." + OM_MENU_ID + "," + menuMaster + "." + OM_DESCRIPTION +
                "," + menuMaster + "." + OM_VARIATION + ", CASE WHEN length(ifnull(" + menuMaster + "." + OM_FROM_PRICE + ",'0')) > 0 THEN " + menuMaster + "."
                + OM_FROM_PRICE + " ELSE '0' END AS from_price, SUM(ifnull(" + TABLE_BASKET_MASTER + "." + BM_QUANTITY + ",0)) + " +
                "ifnull((Select SUM(" + TABLE_BASKET_MASTER + "." + BM_QUANTITY + ") FROM " + TABLE_BASKET_MASTER + " WHERE " + BM_MENU_ID + " = " + menuMaster + "." + OM_MENU_ID + ")," +
                "0) AS quantity," +
                " (Select COUNT(" + menuMaster + "." + OM_TITLE + ") FROM " + TABLE_OUTLET_MENU + " WHERE " + OM_PARENT_MENU_ID + " = " + menuMaster + "." + OM_MENU_ID + ") as variation_count" +
                " FROM " + TABLE_OUTLET_MENU + " AS " + menuMaster + " LEFT JOIN " + TABLE_BASKET_MASTER +
                " ON (" + menuMaster + "." + OM_MENU_ID + " = " + TABLE_BASKET_MASTER + "." + BM_PARENT_MENU_ID + " )" +
                " Where " + menuMaster + "." + OM_PARENT_MENU_ID + " in (? ) GROUP BY " + menuMaster + "." + OM_MENU_ID +
                " ORDER BY " + menuMaster + "." + OM_MENU_ID;
        // The id is bound to the single ? placeholder instead of being concatenated into the SQL.
        return mdb.rawQuery(sqlQuery, new String[]{id});
    }

    @Override
    public Cursor getOutletMenuVariation(String id, String orderBy) {
        // As in getCategoryList, orderBy is used as the select list. Rows are ordered by menu_id
        // and then variation_heading; because menu_id is TEXT, '10' comes before '9'.
        String sqlQuery = "SELECT " + orderBy + "  FROM " + TABLE_OUTLET_MENU + "  Where " + OM_PARENT_MENU_ID + "=? ORDER BY " +
                OM_MENU_ID + " ASC ," + OM_VARIATION_HEADING;
        return mdb.rawQuery(sqlQuery, new String[]{id});
    }

    @Override
    public String getAddressInsertQuery() {
        columnController = new ColumnController(TABLE_ADDRESS_MASTER, getAddressColumn());
        columnController.buildInsertSQL();
        return columnController.insertSQL;
    }

    @Override
    public int getBasketQuentity() {
        int basketQuentity = 0;
        // Because quantity is TEXT, >'0' is a text comparison: '3' and '10' pass, while '0' and
        // '-1' do not, since '-' sorts before '0'. SUM then converts the passing values, so
        // quantities 2 and '3' give 5.
        String sqlQuery = "Select SUM(" + BM_QUANTITY + ") As " + BM_QUANTITY + " FROM " + TABLE_BASKET_MASTER +
                " AS " + "basketMaster  Where " + BM_QUANTITY + ">'0'";
        Cursor cursor = mdb.rawQuery(sqlQuery, null);

        // An aggregate query always returns exactly one row, so this check passes even on an empty
        // basket; the SUM is NULL in that case.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                basketQuentity = cursor.getInt(cursor.getColumnIndex(BM_QUANTITY));
            }
        }
        cursor.close();
        return basketQuentity;
    }

    /**
     * Walks the rows returned by getBasketOfferData, keeps 0 unless a row's quantity is taken, and
     * closes the cursor whatever happens; any exception raised while reading is printed and the
     * value reached so far is returned.
     */
    @Override
    public int getBasketQuantityByOutlet(String outletId) {
        int basketQuentity = 0;
        Cursor cursor = getBasketOfferData();

        if (cursor.getCount() > 0) {
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (!outletId.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex(OLM_OUTLET_ID)))) {
                        basketQuentity = cursor.getInt(cursor.getColumnIndex(BM_QUANTITY));
                        break;
                    }

                    cursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        cursor.close();
        return basketQuentity;
    }

    @Override
    public Cursor getBasketSubTotal() {

        // Returns a single row whose price column holds the sum of price times quantity over rows
        // with quantity > '0'; for example, price 10 with quantity 2 plus price 4.5 with quantity
        // 1 gives 24.5. The value is NULL when no row qualifies, and the caller closes the cursor.
        String sqlQuery = "Select SUM(" + BM_PRICE + "*" + BM_QUANTITY + ") As " + BM_PRICE + " FROM " + TABLE_BASKET_MASTER + " Where " + BM_QUANTITY + ">'0'";
        Cursor cursor = mdb.rawQuery(sqlQuery, null);

        return cursor;
    }

    @Override
    public Cursor getBasketOfferData() {
        // Each basket row (tbm) is joined to the menu row whose menu_id equals the basket row's
        // parent_menu_id (tftmm2). category_ID is that parent's own parent_menu_id when it is
        // non-empty, and otherwise the parent's menu_id, so a two-level menu reports the top
        // level. outlet_id is not a basket column, so it comes from the joined menu row. Basket
        // rows without a matching parent still appear, with NULL outlet_id and category_ID. Only
        // menu_offer_type 1 or 2 is kept, and there is one row per group_id and menu_id with
        // summed quantity.
        String sqlQuery = "SELECT tbm." + OM_MENU_ID + ",tbm." + OM_PRICE + ",SUM(tbm." + BM_QUANTITY + ") AS "
                + BM_QUANTITY + ",tbm." + BM_GROUP_ID + ",outlet_id, CASE WHEN length(ifnull(tftmm2." + OM_PARENT_MENU_ID + ",''))>0 THEN tftmm2." + OM_PARENT_MENU_ID + " ELSE tftmm2." + OM_MENU_ID + " END AS category_ID,tbm." + OM_PARENT_MENU_ID + " FROM " +
                TABLE_BASKET_MASTER + " AS tbm LEFT OUTER JOIN " + TABLE_OUTLET_MENU + " AS tftmm2 ON tbm." + OM_PARENT_MENU_ID + "=tftmm2." + OM_MENU_ID +
                " WHERE " + BM_MENU_OFFER_TYPE + " IN (1, 2) GROUP BY " + BM_GROUP_ID + ", tbm." + BM_MENU_ID + " ORDER BY " + BM_GROUP_ID + " ASC";


        Cursor cursor = mdb.rawQuery(sqlQuery, null);
        return cursor;
    }

    @Override
    public Cursor getBasketSaleData() {
        // Returns every basket row and column unchanged; getBasketList below runs the same query.
        String sqlQuery = "SELECT * FROM " + TABLE_BASKET_MASTER + "";
        Cursor cursor = mdb.rawQuery(sqlQuery, null);
        return cursor;
    }

    @Override
    public Cursor getMaxGroupID() {
        // Returns one row holding the highest group_id, compared numerically because the column is
        // INTEGER, so 10 beats 9. The value is NULL when the basket is empty.
        String sqlQuery = "SELECT MAX(" + BM_GROUP_ID + ") AS " + BM_GROUP_ID + "  FROM " + TABLE_BASKET_MASTER + "";
        Cursor cursor = mdb.rawQuery(sqlQuery, null);
        return cursor;
    }

    @Override
    public Cursor getItemGroupIDs(String menuID) {
        // Returns one row with the distinct group_ids of basket rows under menuID joined by
        // commas, such as "3,7", or NULL when there are none. String.valueOf on a null String
        // binds the text "null" rather than throwing.
        String sqlQuery = "SELECT GROUP_CONCAT(DISTINCT(" + BM_GROUP_ID + ")) AS " + BM_GROUP_ID + "  FROM " + TABLE_BASKET_MASTER + " Where " + BM_PARENT_MENU_ID + "=?";
        Cursor cursor = mdb.rawQuery(sqlQuery, new String[]{String.valueOf(menuID)});
        return cursor;
    }

    @Override
    public Cursor checkSimpleItemInserted(String itemId) {
        // LIMIT 1 gives at most one row; an empty cursor means no basket row has this menu_id.
        String sqlQuery = "Select " + BM_QUANTITY + "," + BM_GROUP_ID + " FROM " + TABLE_BASKET_MASTER + " WHERE  " + BM_MENU_ID + "=? LIMIT 1";
        Cursor cursor = mdb.rawQuery(sqlQuery, new String[]{String.valueOf(itemId)});
        return cursor;
    }

    @Override
    public Cursor checkVariationItemInserted(String menuId) {
        // Returns one row per group under the parent menuId, with the group's total quantity and
        // its comma-joined menu_ids; for example, group 4 holding items 11 and 12 at quantity 1
        // each gives (4, 2, "11,12").
        String sqlQuery = "SELECT " + BM_GROUP_ID + ",SUM(" + BM_QUANTITY + ") AS " + BM_QUANTITY + ",GROUP_CONCAT(" + BM_MENU_ID + ")" +
                "As " + BM_MENU_ID +
                " FROM " + TABLE_BASKET_MASTER + " WHERE " + BM_PARENT_MENU_ID + "=? " +
                "GROUP BY " + BM_GROUP_ID;
        Cursor cursor = mdb.rawQuery(sqlQuery, new String[]{String.valueOf(menuId)});
        return cursor;
    }

    @Override
    public Cursor getBasketItems() {
        // Rows are merged per variation_heading, group_id and menu_offer_type: titles are
        // comma-joined, and quantity, price and total_price are summed. The columns that are not
        // aggregated, such as pid and parent_menu_title, come from one row of each merged set.
        // Output is ordered by group_id and then pid.
        String sqlQuery = "SELECT "+PID+","+BM_PARENT_MENU_TITLE + "," + BM_MENU_OFFER_TYPE + "," + BM_MENU_TYPE + "," +
                "GROUP_CONCAT(" + BM_TITLE + ") AS " + BM_TITLE + "," + BM_VARIATION_HEADING + ",SUM(" + BM_QUANTITY + ") AS "
                + BM_QUANTITY + ",SUM(" + BM_PRICE + ") AS " + BM_PRICE + ",SUM(" + BM_TOTAL_PRICE + ") AS " + BM_TOTAL_PRICE
                + "," + BM_GROUP_ID + " FROM " + TABLE_BASKET_MASTER + "  AS " +
                "basketmaster GROUP BY " + BM_VARIATION_HEADING + "," + BM_GROUP_ID + "," + BM_MENU_OFFER_TYPE + " ORDER BY " + BM_GROUP_ID + ","+PID+" ASC";
        Cursor cursor = mdb.rawQuery(sqlQuery, null);
        return cursor;
    }

    @Override
    public Cursor getBasketList() {
        String sqlQuery = "SELECT *FROM " + TABLE_BASKET_MASTER;
        Cursor cursor = mdb.rawQuery(sqlQuery, null);
        return cursor;
    }

    @Override
    public void updateAddressDetail(String addressId, String street,
                                    String street2, String city, String state, String postal_code, String lat, String lng) {
        // Only the street, city, state, postal code and coordinates are replaced; label, name,
        // phone, country fields and last_selected keep their stored values. Putting null writes
        // NULL into the column.
        ContentValues values = new ContentValues();

        values.put(AM_STREET, street);
        values.put(AM_STREET2, street2);
        values.put(AM_CITY, city);
        values.put(AM_STATE, state);
        values.put(AM_POSTAL_CODE, postal_code);
        values.put(AM_LAT, lat);
        values.put(AM_LNG, lng);

        // Matches on user_address_id; an id that matches no row changes nothing.
        mdb.update(TABLE_ADDRESS_MASTER, values, AM_USER_ADDRESS_ID + " = ?", new String[]{String.valueOf(addressId)});

    }

    @Override
    public void deleteCategoryMasterById(String categoryIds) {
        // Accepts a comma-separated list with or without single quotes, so "'a', 'b'" becomes the
        // args a and b and the clause category_id in (?,?). An empty string gives in (), which
        // SQLite evaluates as false, so nothing is deleted. A null argument throws
        // NullPointerException inside splitIdList. The three bookmark deletes and the cuisine
        // delete use the same steps.
        String[] args = splitIdList(categoryIds);
        mdb.delete(TABLE_CATEGORY_MASTER, CTM_CATEGORY_ID + " in (" + placeholders(args.length) + ")", args);
    }

    public void deleteBookmarkMasterByCatId(String id) {
        String[] args = splitIdList(id);
        mdb.delete(TABLE_BOOKMARK_MASTER, OLM_CATEGORY + " in (" + placeholders(args.length) + ")", args);
    }

    public void deleteBookmarkMasterByBookId(String id) {
        String[] args = splitIdList(id);
        mdb.delete(TABLE_BOOKMARK_MASTER, BOOKMARK_ID + " in (" + placeholders(args.length) + ")", args);
    }

    public void deleteBookmarkMasterByOutletId(String id) {
        String[] args = splitIdList(id);
        mdb.delete(TABLE_BOOKMARK_MASTER, OLM_OUTLET_ID + " in (" + placeholders(args.length) + ")", args);
    }

    @Override
    public void deleteCuisineMasterById(String cuisineIds) {
        String[] args = splitIdList(cuisineIds);
        mdb.delete(TABLE_CUISINE_MASTER, CTM_CUISINE_TYPE_ID + " in (" + placeholders(args.length) + ")", args);
    }

    /**
     * Turns "'12', 15 " into ["12", "15"]. Each part is trimmed, and one pair of single quotes is
     * removed only when the part is at least two characters long and both starts and ends with a
     * quote, so "'a" stays "'a". Interior empty parts survive ("1,,2" gives "1", "", "2"), but
     * String.split drops trailing ones ("1,2," gives two parts).
     */
    private String[] splitIdList(String ids) {
        if (ids.trim().isEmpty()) return new String[0];
        String[] parts = ids.split(",");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.length() >= 2 && part.startsWith("'") && part.endsWith("'")) {
                part = part.substring(1, part.length() - 1);
            }
            parts[i] = part;
        }
        return parts;
    }

    /**
     * Produces one ? per bound argument, separated by commas: 3 gives "?,?,?" and 0 gives an empty
     * string, which keeps the placeholder count equal to the args array length.
     */
    private String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(',');
            sb.append('?');
        }
        return sb.toString();
    }

    @Override
    public void deleteOutletMenu(String outletId) {
        mdb.delete(TABLE_OUTLET_MENU, OM_OUTLET_ID + "=?", new String[]{outletId});
    }

    /**
     * group_id has INTEGER affinity, so SQLite converts the bound text, such as "4", to 4 before
     * comparing, and the string argument still matches numeric group ids.
     */
    @Override
    public void deleteBasketItem(String groupID) {
        mdb.delete(TABLE_BASKET_MASTER, BM_GROUP_ID + "=?", new String[]{groupID});
    }

    /**
     * A null where clause removes every row in the table; deleteOrderTable, deleteUserAddress and
     * the delete...Master methods below do the same for their own tables.
     */
    @Override
    public void deleteBasket() {
        mdb.delete(TABLE_BASKET_MASTER, null, null);
    }

    public void deleteOrderTable() {
        mdb.delete(TABLE_ORDER_MASTER, null, null);
    }

    @Override
    public void deleteUserAddress() {
        mdb.delete(TABLE_ADDRESS_MASTER, null, null);
    }

    @Override
    public void deleteAdddress(String userAddressId) {
        mdb.delete(TABLE_ADDRESS_MASTER, AM_USER_ADDRESS_ID + "=?", new String[]{userAddressId});
    }

    /*
     * table Bookmark Outlet list master
     */
    public List<ColumnNameWithTypeModel> getBookmarkColumns() {
        List<ColumnNameWithTypeModel> cols = new ArrayList<>();
        cols.add(new ColumnNameWithTypeModel(OLM_OUTLET_ID, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OLM_NAME, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OLM_PHOTO, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OLM_BANNER_PHOTO, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OLM_IS_ORDER, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OLM_IS_RESERVATION, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OLM_OUTLET_AVG_RATING, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OLM_OUTLET_REVIEW_COUNT, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OLM_DISTANCE, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OLM_CATEGORY, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OLM_CUISINE_TYPE, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(OLM_OUTLET_SHARE_URL, COLUMN_TYPE_TEXT));
        cols.add(new ColumnNameWithTypeModel(BOOKMARK_ID, COLUMN_TYPE_TEXT));
        return cols;
    }

    /**
     * Empties only the address, basket, outlet-list and menu tables through mdb; category,
     * cuisine, bookmark, order and both admin-order tables keep their rows.
     */
    public void deleteAllData(SQLiteDatabase db) {

        deleteAddressTable();
        deleteBasketMaster();
        deleteOutletListMaster();
        deleteOutletMenuMaster();
    }

    public void deleteWallTable() {
        mdb.delete(TABLE_WALL_MASTER, null, null);
    }

    public void deleteBookmarkTable() {
        mdb.delete(TABLE_BOOKMARK_MASTER, null, null);
    }

    public void deleteAddressTable() {
        mdb.delete(TABLE_ADDRESS_MASTER, null, null);
    }

    public void deleteBasketMaster() {
        mdb.delete(TABLE_BASKET_MASTER, null, null);
    }

    public void deleteCategoryMaster() {
        mdb.delete(TABLE_CATEGORY_MASTER, null, null);
    }

    public void deleteCuisineMaster() {
        mdb.delete(TABLE_CUISINE_MASTER, null, null);
    }

    public void deleteOutletListMaster() {
        mdb.delete(TABLE_OUTLET_LIST_MASTER, null, null);
    }

    public void deleteOutletMenuMaster() {
        mdb.delete(TABLE_OUTLET_MENU, null, null);
    }

    public void deleteAdminActiveOrders(){
        mdb.delete(TABLE_ADMIN_ACTIVE_ORDERS, null, null);
    }

    public void deleteAdminArchiveOrders(){
        mdb.delete(TABLE_ADMIN_ARCHIVE_ORDERS, null, null);
    }


    // -------------------------- DATABASE LOGIC
    // -----------------------------------------
    public SQLiteDatabase getSQLiteDatabase() {
        if (mdb != null) return mdb;
        this.open();
        return mdb;
    }

    /**
     * Returns this so that new Database(context).open() can be chained. The first open of a new
     * file runs onCreate through getWritableDatabase, and an SQLException from opening propagates
     * to the caller.
     */
    public Database open() throws SQLException {
        if (mdbhelper == null) mdbhelper = new DatabaseHelper(context);
        if (mdb == null) mdb = mdbhelper.getWritableDatabase();
        // After close() the static mdb still refers to the closed database; this check lets a
        // later open() replace it with a fresh writable one.
        if (!mdb.isOpen()) mdb = mdbhelper.getWritableDatabase();
        return this;
    }

    /**
     * Closing the helper closes the database it opened. The shared helper and mdb stay assigned,
     * so every instance sees the database closed until open() is called again.
     */
    public void close() {
        mdbhelper.close();
    }
}
