/*
 * Screen that shows the basket stored in the local "menu_basket" table, asks BasketOfferController
 * for priced offer data, and rebuilds the table from each reply. On every apiResponse the current
 * rows are backed up, the table is cleared, and offer, menu and free rows from the reply are
 * inserted. Titles and other display fields come from the backup, matched by menu_id. The reply's
 * payment lines fill a second list and become extras on one checkout intent. That intent is reused
 * when the next button passes the login and minimum-order checks. Local broadcasts trigger a fresh
 * offer call, and the receivers are removed in onDestroy.
 */
package com.melnevo.android.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.controllers.Basket.BasketController;
import com.melnevo.android.controllers.Basket.BasketOfferController;
import com.melnevo.android.controllers.Basket.BasketOfferHandler;
import com.melnevo.android.customadapters.BasketMenuAdapter;
import com.melnevo.android.customadapters.BasketPaymentAdapter;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.database.Database;
import com.melnevo.android.models.BasketModel;
import com.melnevo.android.models.BasketTableModel;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.ui.MyApplication;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.SharedPreferencesKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BasketScreen extends BaseActivity implements View.OnClickListener, BasketOfferHandler {

    /**
     * Database wrapper. backUpBasketTable and insertToBasketTable call open() on it before they
     * touch the table.
     */
    private Database mdb;
    /**
     * Re-read from mdb after each open() in backUpBasketTable, and insertToBasketTable compiles
     * its insert on whatever handle is held here.
     */
    private SQLiteDatabase sqLiteDatabase;
    private RecyclerView rvBasket;
    private RecyclerView rvBasketPayment;
    /**
     * Backing list for basketMenuAdapter. It is cleared and refilled from basketController, never
     * rebuilt, so the adapter and this screen share one list object.
     */
    private List<BasketModel> basketModelList = new ArrayList<>();
    private BasketMenuAdapter basketMenuAdapter;

    private BasketController basketController;
    private BasketOfferController basketOfferController;
    private ImageView ivNext;
    private Activity activity;
    /**
     * Checkout intent, created once in iniControl. Extras are added to it over the screen's life
     * (menu mode, outlet bundle, outlet id, totals), so a later reply overwrites earlier values
     * under the same keys.
     */
    private Intent intent;
    /**
     * set broadcast receiver to get changes
     */
    private BroadcastReceiver receiver, networkchangereceiver;
    /**
     * Stays null until the first apiResponse. The network receiver and validOrder both treat null
     * as "no priced data yet".
     */
    public BasketPaymentAdapter basketPaymentAdapter;
    private ProgressBar progressCI;
    /**
     * Snapshot of the table rows taken just before each rebuild. The getXFromBupList helpers read
     * it to carry titles and headings over to the new rows.
     */
    private List<BasketTableModel> backUpBasketTable;
    /**
     * Mode code from the launching intent. validOrder compares it with "1", "2" and "3".
     */
    private String menuFor;


    /**
     * Action that makes this screen repeat the offer call. Any local broadcast with this action
     * triggers a refetch.
     */
    public static final String LBR_UPDATE_SUBTOTAL = "lbr_update_subtotal";
    public static final String LBR_MIN_AMOUNT = "lbr_min_amount";

    public Bundle getOutletBundle() {
        return outletBundle;
    }

    public void setOutletBundle(Bundle outletBundle) {
        this.outletBundle = outletBundle;
    }

    /**
     * Outlet data from the launching intent under "bundle". validOrder reads currency_code and the
     * per-mode minimum order amounts from it.
     */
    private Bundle outletBundle;


    @Override
    public int setLayout() {
        return R.layout.basket_screeb;
    }

    @Override
    public void iniControl() {
        activity = this;
        // The Database and controllers take this activity as their context, so they are created
        // here, before any layout or list work.
        mdb = new Database(activity);
        sqLiteDatabase = mdb.getSQLiteDatabase();
        basketController = new BasketController(activity);
        inttBroadcastReceiver();
        basketOfferController = new BasketOfferController(activity, this);
        // Built before the extras below are copied, so the mode and outlet bundle travel on to
        // checkout and, through the login screen, as its "parcel".
        intent = new Intent(BasketScreen.this, CheckOutBasketScreen.class);
        if(getIntent()!=null&&getIntent().getStringExtra(IntentKeys.sMenuFor)!=null){
            intent.putExtra(IntentKeys.sMenuFor,getIntent().getStringExtra(IntentKeys.sMenuFor));
            menuFor=getIntent().getStringExtra(IntentKeys.sMenuFor);
        }
        if(getIntent()!=null&&getIntent().getBundleExtra("bundle")!=null){
            outletBundle=getIntent().getBundleExtra("bundle");
            intent.putExtra("bundle",outletBundle);
            setOutletBundle(outletBundle);
        }
    }

    /**
     * Registers two receivers that both end in basketOfferController.APICALL().
     * basketOfferController is assigned only after this call returns, so a broadcast delivered
     * before that would reach a null controller.
     */
    private void inttBroadcastReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                basketOfferController.APICALL();
            }
        };
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(LBR_UPDATE_SUBTOTAL));
        networkchangereceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Network changes refetch only while no payment data has been shown, for example
                // after noInterNet. A loaded basket is not re-priced on every connectivity change.
                if (basketPaymentAdapter == null || basketPaymentAdapter.data == null) {
                    basketOfferController.APICALL();
                }

            }
        };
        LocalBroadcastManager.getInstance(activity).registerReceiver(networkchangereceiver, new IntentFilter("lcn_networkchange"));
    }

    @Override
    public void initlayouts() {
        rvBasket = (RecyclerView) findViewById(R.id.rvBasket);
        RelativeLayout rlBasketPayment = (RelativeLayout) findViewById(R.id.rlBasketPayment);
        rvBasketPayment = (RecyclerView) findViewById(R.id.rvBasketPayment);
        progressCI = (ProgressBar) findViewById(R.id.progressCI);
        View view4 = (View) findViewById(R.id.view4);
        rvBasket.setLayoutManager(new LinearLayoutManager(activity));
        rvBasket.setNestedScrollingEnabled(false);
        rvBasketPayment.setLayoutManager(new LinearLayoutManager(activity));
        rvBasketPayment.setNestedScrollingEnabled(false);
        ivNext = (ImageView) findViewById(R.id.ivNext);

    }

    @Override
    public void setCustomTitleBar() {
        CustomImageView ivLeft = (CustomImageView) findViewById(R.id.ivLeft);
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        // SRC_ATOP tints the back arrow with the theme colour while keeping the drawable's shape.
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);
        TextView ctvTitle = (TextView) findViewById(R.id.ctvTitle);
        CustomImageView ivRight = (CustomImageView) findViewById(R.id.ivRight);
        ivRight.setVisibility(View.GONE);
        ctvTitle.setText(getString(R.string.basket));
        ivLeft.setOnClickListener(this);
    }

    @Override
    public void setListener() {
        // Starts the offer request, then shows the rows already in the table. basketMenuAdapter
        // must exist before any reply reaches displayUpdatedData, which calls it without a null
        // check.
        basketOfferController.APICALL();
        basketModelList.clear();
        basketModelList.addAll(basketController.getBasketItems());
        basketMenuAdapter = new BasketMenuAdapter(activity, basketModelList, "basket_screen");
        rvBasket.setAdapter(basketMenuAdapter);
        ivNext.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are assigned together in inttBroadcastReceiver, so one null check covers
        // both.
        if (receiver != null) {
            // LocalBroadcastManager keeps one instance per application context, so this reaches
            // the manager the receivers were registered with.
            LocalBroadcastManager.getInstance(MyApplication.getActivity()).unregisterReceiver(receiver);
            LocalBroadcastManager.getInstance(MyApplication.getActivity()).unregisterReceiver(networkchangereceiver);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sent on every pause, whether or not the basket changed.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("basket_update_notification_count"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                onBackPressed();
                break;
            case R.id.ivNext:
                // Only a stored "is_login" of true leads to checkout. Otherwise the login screen
                // opens, and the next-button press is not repeated here afterwards.
                if (getPreferences().getBoolean("is_login", false)) {
                    if(validOrder()){
                        startCheckOutScreen();
                    }
                } else {
                    Intent intent = new Intent(this, LoginSignupScreen.class);
                    intent.putExtra(IntentKeys.SCREEN_NAME, getClass().getSimpleName());
                    // The whole checkout intent, with every extra gathered so far, goes along as
                    // "parcel", together with the bundle and mode.
                    intent.putExtra("parcel", this.intent);
                    intent.putExtra("bundle",outletBundle);
                    intent.putExtra(IntentKeys.sMenuFor,menuFor);
                    // onActivityResult only calls super, so this screen takes no action of its own
                    // on request 905.
                    startActivityForResult(intent,905);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns false and shows a toast when the final total is below the minimum order for the
     * chosen mode ("1", "2" or "3" select the dine_in, take_away or delivery minimum). The check
     * is skipped, and the order passes, when menuFor, the bundle, currency_code or that minimum is
     * missing. The minimum and the total must be number strings. For example, a minimum of "10"
     * and a total of "9.50" gives 10 > 9.5, so the order is blocked.
     */
    private boolean validOrder() {
        new SharedPreferencesKey(this);
        // basketPaymentAdapter is assigned only in apiResponse, so the order waits for a response.
        if (basketPaymentAdapter == null) {
            return false;
        }
        // The total as text from the payment adapter. It must parse as a float whenever a minimum
        // for the current mode is present.
        String finalToatal = basketPaymentAdapter.getFinalValue();

        if(menuFor!=null&&outletBundle!=null&&outletBundle.getString("currency_code")!=null) {
            if (menuFor.equalsIgnoreCase("1")) {
                if(outletBundle.getString("dine_in_min_order_amount")!=null){
                    if(Float.parseFloat(outletBundle.getString("dine_in_min_order_amount"))>Float.parseFloat(finalToatal)){
                        CustomToastMessage.animRedTextMethod(this,getString(R.string.msg_error_min_order).replace("$",outletBundle.getString("currency_code","")).replace("#",outletBundle.getString("dine_in_min_order_amount","")));
                        return false;
                    }
                }
            } else if (menuFor.equalsIgnoreCase("2")) {
                if(outletBundle.getString("take_away_min_order_amount")!=null){
                    if(Float.parseFloat(outletBundle.getString("take_away_min_order_amount"))>Float.parseFloat(finalToatal)){
                        CustomToastMessage.animRedTextMethod(this,getString(R.string.msg_error_min_order).replace("$",outletBundle.getString("currency_code","")).replace("#",outletBundle.getString("take_away_min_order_amount","")));
                        return false;
                    }
                }
            } else if  (menuFor.equalsIgnoreCase("3")){
                if(outletBundle.getString("delivery_min_order_amount")!=null){
                    if(Float.parseFloat(outletBundle.getString("delivery_min_order_amount"))>Float.parseFloat(finalToatal)){
                        CustomToastMessage.animRedTextMethod(this,getString(R.string.msg_error_min_order).replace("$",outletBundle.getString("currency_code","")).replace("#",outletBundle.getString("delivery_min_order_amount","")));
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void startCheckOutScreen() {
       // Uses the shared intent, so checkout gets the outlet id, sub_total, final_total and
       // "hashmap" from the latest reply.
       startActivity(intent);
    }


    @Override
    public void showProgressDialog() {
        // INVISIBLE keeps the payment list's space in the layout while loading. noInterNet uses
        // GONE instead and collapses it.
        progressCI.setVisibility(View.VISIBLE);
        rvBasketPayment.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideProgressDialog() {
        progressCI.setVisibility(View.GONE);
        rvBasketPayment.setVisibility(View.VISIBLE);
    }

    @Override
    public void apiResponse(LinkedTreeMap response, String outletId) {
        backUpBasketTable = backUpBasketTable();
        // Clearing here, and not only inside insertToBasketTable, means a reply with no offer,
        // menu or free items leaves the table empty.
        clearBasketTable();
        handleData(response);
        // The same "basket_payment" list feeds both the adapter and storeRequiredData. A missing
        // key gives the adapter a null list.
        basketPaymentAdapter = new BasketPaymentAdapter(activity, (List<LinkedTreeMap>) response.get("basket_payment"), "basket_screen");
        basketPaymentAdapter.setOutletBundle(getOutletBundle());
        rvBasketPayment.setAdapter(basketPaymentAdapter);
        storeRequiredData((List<LinkedTreeMap>) response.get("basket_payment"), outletId);
    }

    private List<BasketTableModel> backUpBasketTable() {
        // The list object is reused across replies, and apiResponse assigns this same object back
        // to the field.
        if (backUpBasketTable != null) {
            backUpBasketTable.clear();
        } else {
            backUpBasketTable = new ArrayList<>();
        }
        mdb.open();
        sqLiteDatabase = mdb.getSQLiteDatabase();
        Cursor cursor = sqLiteDatabase.query("menu_basket", null, null, null, null, null, null);
        // An empty table skips the loop and returns an empty backup. Every new row then gets ""
        // for title, parent title, variation heading and menu type.
        if (cursor.getCount() > 0) {
            try {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    backUpBasketTable.add(new BasketTableModel(
                            cursor.getString(cursor.getColumnIndex("title")),
                            cursor.getString(cursor.getColumnIndex("price")),
                            cursor.getString(cursor.getColumnIndex("menu_id")),
                            cursor.getString(cursor.getColumnIndex("quantity")),
                            cursor.getString(cursor.getColumnIndex("discount_by")),
                            cursor.getString(cursor.getColumnIndex("total_price")),
                            cursor.getString(cursor.getColumnIndex("parent_menu_title")),
                            cursor.getInt(cursor.getColumnIndex("group_id")),
                            cursor.getString(cursor.getColumnIndex("variation_heading")),
                            cursor.getString(cursor.getColumnIndex("menu_type")),
                            cursor.getString(cursor.getColumnIndex("parent_menu_id")),
                            cursor.getString(cursor.getColumnIndex("menu_offer_type")))
                    );

                }

            } catch (Exception e) {
                // An exception while reading stops the loop, but the rows read before it stay in
                // the backup.
                e.printStackTrace();
            }
        }
        cursor.close();
        return backUpBasketTable;
    }

    private void clearBasketTable() {
        mdb.deleteBasket();
    }

    /**
     * Rows are gathered in a fixed order: offers (offer type "2"), then menu items ("1"), then
     * free items ("3"). The table is then written and the list reloaded from it.
     */
    private void handleData(LinkedTreeMap response) {
        //inserting offer, menu and free items in basket
        ArrayList<BasketTableModel> basket = new ArrayList<>();

        basket = (ArrayList<BasketTableModel>) addDataToList((LinkedTreeMap) response.get("menu"), basket, "offer", "2"); // adding offer to basket array list

        basket = (ArrayList<BasketTableModel>) addDataToList((LinkedTreeMap) response.get("menu"), basket, "menu", "1"); // adding menu to basket array list
        // Unlike offer and menu rows, free rows take their titles and headings from the reply
        // itself, not from the backup.
        basket = (ArrayList<BasketTableModel>) addFreeDataToList((LinkedTreeMap) response.get("menu"), basket); // adding free items to basket array list
        insertToBasketTable(basket);
        displayUpdatedData();

    }

    /**
     * The intent gets the outlet id only when one is given. Every payment line goes into "hashmap"
     * as a key/value text pair, so a repeated key keeps its last value. sub_total and final_total
     * also get their own extras. For example, lines {sub_total: 12} and {final_total: 14} set
     * sSubTotal "12" and sFinalTotal "14". An empty or null list adds no totals and leaves the
     * previous extras in place.
     */
    private void storeRequiredData(List<LinkedTreeMap> basketPamnetArr, String outletId) {
        if (outletId != null) {
            intent.putExtra(IntentKeys.OUTLET_ID, outletId);
        }
        if (basketPamnetArr != null && basketPamnetArr.size() > 0) {
            HashMap<String, String> hashMap = new HashMap<>();
            for (LinkedTreeMap tempMap : basketPamnetArr) {
                // String.valueOf turns a missing key or value into the text "null", which is then
                // stored as an ordinary string.
                hashMap.put(String.valueOf(tempMap.get("key")), String.valueOf(tempMap.get("value")));
                if (String.valueOf(tempMap.get("key")).equalsIgnoreCase("sub_total")) {
                    intent.putExtra(IntentKeys.sSubTotal, String.valueOf(tempMap.get("value")));
                } else if (String.valueOf(tempMap.get("key")).equalsIgnoreCase("final_total")) {
                    intent.putExtra(IntentKeys.sFinalTotal, String.valueOf(tempMap.get("value")));
                }


            }
            intent.putExtra("hashmap", hashMap);
        }

    }

    /**
     * Appends one row for each entry under menu[type] to the given list and returns that same
     * list. Price, quantity, discount, final price, group and parent id come from the reply.
     * Title, parent title, variation heading and menu type come from the backup row with the same
     * menu_id, or "" when there is none. group_id must be the text of an integer for parseInt to
     * succeed.
     */
    private List<BasketTableModel> addDataToList(LinkedTreeMap menu, List<BasketTableModel> basket, String type, String menuOfferType) {
        List<LinkedTreeMap> arrList = (List<LinkedTreeMap>) menu.get(type);
        if (arrList.size() > 0) {
            for (LinkedTreeMap obj : arrList) {
                basket.add(new BasketTableModel(getTitleFromBupList(String.valueOf(obj.get("menu_id"))),
                        String.valueOf(obj.get("price")),
                        String.valueOf(obj.get("menu_id")),
                        String.valueOf(obj.get("quantity")),
                        String.valueOf(obj.get("discount_price_amount")),
                        String.valueOf(obj.get("final_price")),
                        getParentMenuTitleFromBupList(String.valueOf(obj.get("menu_id"))),
                        Integer.parseInt(String.valueOf(obj.get("group_id"))),
                        getVariationHeadingFromBupList(String.valueOf(obj.get("menu_id"))),
                        getMenuTypeFromBupList(String.valueOf(obj.get("menu_id"))),
                        String.valueOf(obj.get("parent_menu_id")),
                        menuOfferType
                ));
            }
        }

        return basket;
    }

    /**
     * Free items carry all their text fields in the reply. Any missing field becomes the text
     * "null", not "".
     */
    private List<BasketTableModel> addFreeDataToList(LinkedTreeMap menu, List<BasketTableModel> basket) {
        List<LinkedTreeMap> arrList = (List<LinkedTreeMap>) menu.get("free");
        if (arrList.size() > 0) {
            for (LinkedTreeMap obj : arrList) {
                basket.add(new BasketTableModel(String.valueOf(obj.get("title")),
                        String.valueOf(obj.get("price")),
                        String.valueOf(obj.get("menu_id")),
                        String.valueOf(obj.get("quantity")),
                        String.valueOf(obj.get("discount_price_amount")),
                        String.valueOf(obj.get("final_price")),
                        String.valueOf(obj.get("parent_title")),
                        Integer.parseInt(String.valueOf(obj.get("group_id"))),
                        String.valueOf(obj.get("variation_heading")),
                        String.valueOf(obj.get("menu_type")),
                        String.valueOf(obj.get("parent_menu_id")),
                        "3"// basketTable menu offer type for free
                ));
            }
        }

        return basket;
    }

    /**
     * An empty list writes nothing. The table then stays as clearBasketTable left it.
     */
    private void insertToBasketTable(List<BasketTableModel> basket) {
        if (basket.size() > 0) {
            //opening database
            mdb.open();
            // Deleted again after open(), so the insert always starts from an empty table even if
            // rows were added since the earlier clear.
            mdb.deleteBasket();
            // One compiled statement is reused for all rows. Bind positions 1 to 12 must follow
            // the column order of getBasketInsertQuery.
            SQLiteStatement statement = sqLiteDatabase.compileStatement(mdb.getBasketInsertQuery());
            Iterator itr = basket.iterator();
            while (itr.hasNext()) {
                BasketTableModel obj = (BasketTableModel) itr.next();
                // Clears the previous row's values before the next bind, so none can carry over.
                statement.clearBindings();
                statement.bindString(1, obj.getTitle());
                statement.bindString(2, obj.getPrice());
                statement.bindString(3, obj.getMenuId());
                statement.bindString(4, obj.getQuantity());
                statement.bindString(5, obj.getDiscountBy());
                statement.bindString(6, obj.getTotalPrice());
                statement.bindString(7, obj.getParentMenuTitle());
                // group_id is stored as text. For example, group 4 is bound as "4".
                statement.bindString(8, String.valueOf(obj.getGroupId()));
                statement.bindString(9, obj.getVariationHeading());
                statement.bindString(10, obj.getMenuType());
                statement.bindString(11, obj.getParentMenuId());
                statement.bindString(12, obj.getMenuOfferType());
                statement.executeInsert();
            }
            statement.close();
        }

    }

    /**
     * Reloads from the rewritten table through basketController instead of using the in-memory
     * rows, so the list shows exactly what was stored.
     */
    private void displayUpdatedData() {
        basketModelList.clear();
        basketModelList.addAll(basketController.getBasketItems());
        basketMenuAdapter.addAll(basketModelList);
        basketMenuAdapter.setOutletBundle(getOutletBundle());
    }

    /**
     * Each helper looks the menu_id up twice, once to test for a match and once to read it. It
     * returns "" when no backup row matches.
     */
    private String getTitleFromBupList(String menuId) {
        if (getBasketTableModelFromBupList(menuId) != null) {
            return getBasketTableModelFromBupList(menuId).getTitle();
        } else {
            return "";
        }
    }

    private String getParentMenuTitleFromBupList(String menuId) {
        if (getBasketTableModelFromBupList(menuId) != null) {
            return getBasketTableModelFromBupList(menuId).getParentMenuTitle();
        } else {
            return "";
        }

    }

    private String getVariationHeadingFromBupList(String menuId) {
        if (getBasketTableModelFromBupList(menuId) != null) {
            return getBasketTableModelFromBupList(menuId).getVariationHeading();
        } else {
            return "";
        }

    }
    private String getMenuTypeFromBupList(String menuId) {
        if (getBasketTableModelFromBupList(menuId) != null) {
            return getBasketTableModelFromBupList(menuId).getMenuType();
        } else {
            return "";
        }

    }

    /**
     * Linear scan with a case-insensitive match on menu_id. When two backup rows share an id, for
     * example an offer row and a menu row, the first one in table order wins.
     */
    private BasketTableModel getBasketTableModelFromBupList(String menuId) {
        for (BasketTableModel basketTableModel : backUpBasketTable) {
            if (basketTableModel.getMenuId().equalsIgnoreCase(menuId)) {
                return basketTableModel;
            }
        }
        return null;
    }

    @Override
    public void noInterNet() {
        // basketPaymentAdapter stays untouched. Until a reply has arrived it stays null, so the
        // next network-change broadcast retries the call.
        progressCI.setVisibility(View.GONE);
        rvBasketPayment.setVisibility(View.GONE);
    }

    @Override
    public void error(String error) {

    }
}
