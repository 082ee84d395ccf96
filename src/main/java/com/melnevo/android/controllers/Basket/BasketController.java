/*
 * Keeps a shopping basket in a local SQLite table named menu_basket and turns its rows back into
 * display models. Adding goes through addItem, which looks for an existing matching row and either
 * changes that row's quantity or inserts new rows under the next free group id, using one
 * precompiled insert statement. Variation items are stored as several rows that share a group id,
 * and getBasketItems merges them back into one BasketModel using instance fields as running state.
 * Every method that changes the basket sends two local broadcasts so listeners can refresh the
 * item count and the subtotal.
 */
package com.melnevo.android.controllers.Basket;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melnevo.android.R;
import com.melnevo.android.database.Database;
import com.melnevo.android.models.BasketModel;
import com.melnevo.android.models.DirectSubMenu;
import com.melnevo.android.models.VariationDetailModel;
import com.melnevo.android.models.VariationListModel;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.LogShowHide;
import com.melnevo.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BasketController implements BasketHandler {

    private Activity activity;
    private Database mdb;
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Shared by the query methods: each one assigns its own cursor here and closes it before
     * returning, so two of them must not run at the same time.
     */
    private Cursor tempCursor;
    private List<BasketModel> basketModelListArray;
    /**
     * Group id for the next insert; insertItem binds this field rather than a parameter, so it
     * must be set before any insert.
     */
    private String maxGroupId;
    private SQLiteStatement insertSqLiteStatement;
    /**
     * Written by the check methods and read right after by addItem; selectedItemsIds is the
     * comma-joined list of selected variation ids, for example "12,15".
     */
    private String selectedItemsGroupId, selectedItemsIds, selectedItemsQuentity;
    private double finalPrice = 0.0;
    String temp = "";
    private List<VariationDetailModel> selectedVariation;
    /**
     * Running state for getBasketItems; an empty groupId means no merged item is pending.
     */
    private String groupId = "", parentTitle = "", variationHeading = "", menuOfferType;
    private int quantity = 0;
    private String pid = "";
    private double price = 0;
    private String title = "";
    private double totalPrice = 0;

    public BasketController(Activity activity) {
        this.activity = activity;
        mdb = new Database(activity);
        menuOfferType = "";
        // Compiles the insert statement once, so insertItem can run as soon as construction ends.
        this.initInsertQuert();
    }

    @Override
    public void initInsertQuert() {
        mdb.open();
        sqLiteDatabase = mdb.getSQLiteDatabase();
        insertSqLiteStatement = sqLiteDatabase.compileStatement(mdb.getBasketInsertQuery());
    }

    @Override
    public void addItem(DirectSubMenu directSubMenu, int quantity, String searchQueryParam) {
        // For an existing row, the stored quantity is replaced by the given quantity rather than
        // added to it.
        if (checkSimpleItemInserted(directSubMenu.getMenu_id()))
            updateItemBaseOnGroupID(selectedItemsGroupId, quantity, "");
        else {
            maxGroupId = String.valueOf(this.getMaxGroupId() + 1);
            // Arguments go in placeholder order: empty title, price twice, the menu type in the
            // tenth slot, searchQueryParam in the eleventh, and basket type "1".
            this.insertItem("", directSubMenu.getPrice(), directSubMenu.getMenu_id(), String.valueOf(quantity), "0.0", directSubMenu.getPrice(), directSubMenu.getTitle(), "", directSubMenu.getMenu_type(), searchQueryParam, "1");
        }
        sendLocalBrodcastToUpdateQuentity();
    }

    @Override
    public void addItem(List<VariationListModel> variationListModels, String menuTitle, double finalPriceTemp, int quant, String searchQueryParam) {
        // The stored price starts from the given base, and getSelectedVariationItemIDS then adds
        // each selected option's price; for example 5.0 plus options at 1.5 and 0.5 gives 7.0.
        finalPrice = finalPriceTemp;
        // Must run before checkVariationItemInserted, which compares against the id list built
        // here.
        getSelectedVariationItemIDS(variationListModels);
        if (checkVariationItemInserted(searchQueryParam))
            updateItemBaseOnGroupID(selectedItemsGroupId, (quant + Integer.parseInt(selectedItemsQuentity)), "");
        else {
            // Every row inserted in the loop below shares this one group id.
            maxGroupId = String.valueOf(this.getMaxGroupId() + 1);
            for (VariationListModel variationListModel : variationListModels) {
                for (VariationDetailModel variationDetailModel : variationListModel.getVariationDetailModel()) {
                    if (variationDetailModel.getIsSelected()) {
                        // Only the first selected row carries the price and quantity of the group
                        this.insertItem(variationDetailModel.getTitle(), String.valueOf(finalPrice), variationDetailModel.getMenu_id(), String.valueOf(quant), "0.0", String.valueOf(finalPrice), menuTitle, variationListModel.getVariation_heading(), "", searchQueryParam, "1");
                        // After the first selected row, the price and quantity are set to zero, so
                        // later rows are stored with 0.0 and "0".
                        finalPrice = 0;
                        quant = 0;
                    }
                }
            }
        }
        CustomToastMessage.animGreenTextMethod(activity, activity.getString(R.string.item_successfully_added_to_your_basket));
        sendLocalBrodcastToUpdateQuentity();
    }

    @Override
    public boolean checkSimpleItemInserted(String menu_id) {
        mdb.open();
        // Only the first matching row is read; the loop returns on its first pass.
        tempCursor = mdb.checkSimpleItemInserted(menu_id);
        if (tempCursor.getCount() > 0) {
            tempCursor.moveToFirst();
            while (!tempCursor.isAfterLast()) {
                selectedItemsGroupId = tempCursor.getString(tempCursor.getColumnIndex("group_id"));
                selectedItemsQuentity = tempCursor.getString(tempCursor.getColumnIndex("quantity"));
                tempCursor.close();
                return true;
            }
        }
        tempCursor.close();
        return false;
    }

    @Override
    public boolean checkVariationItemInserted(String searchQueryParam) {
        mdb.open();
        tempCursor = mdb.checkVariationItemInserted(searchQueryParam);
        if (tempCursor.getCount() > 0) {
            tempCursor.moveToFirst();
            while (!tempCursor.isAfterLast()) {
                // The match is exact apart from case, so order counts: "12,15" does not match
                // "15,12".
                if (tempCursor.getString(tempCursor.getColumnIndex("menu_id")).equalsIgnoreCase(selectedItemsIds)) {
                    selectedItemsGroupId = tempCursor.getString(tempCursor.getColumnIndex("group_id"));
                    selectedItemsQuentity = tempCursor.getString(tempCursor.getColumnIndex("quantity"));
                    tempCursor.close();
                    return true;
                } else
                    tempCursor.moveToNext();
            }
        }
        tempCursor.close();
        return false;
    }

    @Override
    public void getSelectedVariationItemIDS(List<VariationListModel> variationListModels) {
        // Resets the id list and the separator so ids from an earlier call are not carried over.
        selectedVariation = new ArrayList<>();
        selectedItemsIds = "";
        temp = "";
        for (VariationListModel variationListModel : variationListModels) {
            for (VariationDetailModel var : variationListModel.getVariationDetailModel()) {
                if (var.getIsSelected()) {
                    selectedItemsIds += temp + var.getMenu_id();
                    selectedVariation.add(var);
                    finalPrice += this.getDouble(var.getPrice());
                    temp = ",";
                }
            }
        }
    }

    @Override
    public int getMaxGroupId() {
        // Reads group_id from the first row only and gives 0 when there are none, so the first
        // group created by addItem is 1.
        tempCursor = mdb.getMaxGroupID();
        int MaxGroupID = 0;
        if (tempCursor.getCount() > 0) {
            tempCursor.moveToFirst();
            while (!tempCursor.isAfterLast()) {
                MaxGroupID = tempCursor.getInt(tempCursor.getColumnIndex("group_id"));
                break;
            }
        }
        tempCursor.close();
        return MaxGroupID;
    }

    @Override
    public void insertItem(String title, String price, String menu_id,
                           String quentity, String discount_price_amount,
                           String final_price, String parent_title, String variation_heading, String selectedItemsGroupId, String menuOfferType, String basket_type) {
        // Clears bindings left over from the previous execution of the shared statement.
        insertSqLiteStatement.clearBindings();
        insertSqLiteStatement.bindString(1, title);
        insertSqLiteStatement.bindString(2, price);
        insertSqLiteStatement.bindString(3, menu_id);
        insertSqLiteStatement.bindString(4, quentity);
        insertSqLiteStatement.bindString(5, discount_price_amount);
        insertSqLiteStatement.bindString(6, final_price);
        insertSqLiteStatement.bindString(7, parent_title);
        insertSqLiteStatement.bindString(8, maxGroupId);
        insertSqLiteStatement.bindString(9, variation_heading);
        insertSqLiteStatement.bindString(10, selectedItemsGroupId);
        insertSqLiteStatement.bindString(11, menuOfferType);
        insertSqLiteStatement.bindString(12, basket_type);
        insertSqLiteStatement.executeInsert();
    }

    /**
     * Loads order lines from JSON inside one transaction; an empty array does nothing. Each entry
     * keeps its own group_id instead of taking maxGroupId. A missing key or a non-object element
     * throws, which skips setTransactionSuccessful.
     */
    public void insertOrderItems(JsonArray orderItemsArray) {
        if (orderItemsArray.size() > 0) {
            sqLiteDatabase.beginTransaction();
            try {
                for (int i = 0; i < orderItemsArray.size(); i++) {
                    JsonObject orderItemsObject = (JsonObject) orderItemsArray.get(i);
                    insertSqLiteStatement.bindString(1, orderItemsObject.get("title").getAsString());
                    insertSqLiteStatement.bindString(2, orderItemsObject.get("price").getAsString());
                    insertSqLiteStatement.bindString(3, orderItemsObject.get("menu_id").getAsString());
                    insertSqLiteStatement.bindString(4, orderItemsObject.get("quantity").getAsString());
                    insertSqLiteStatement.bindString(5, orderItemsObject.get("discount_price_amount").getAsString());
                    insertSqLiteStatement.bindString(6, orderItemsObject.get("final_price").getAsString());
                    insertSqLiteStatement.bindString(7, orderItemsObject.get("parent_title").getAsString());
                    insertSqLiteStatement.bindString(8, orderItemsObject.get("group_id").getAsString());
                    insertSqLiteStatement.bindString(9, orderItemsObject.get("variation_heading").getAsString());
                    insertSqLiteStatement.bindString(10, "");
                    insertSqLiteStatement.bindString(11, "");
                    insertSqLiteStatement.bindString(12, orderItemsObject.get("menu_offer_type").getAsString());
                    insertSqLiteStatement.executeInsert();
                }
                sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                LogShowHide.LogShowHideMethod(activity, e.getMessage());
            } finally {
                // A failing or incomplete entry rolls the whole list back.
                sqLiteDatabase.endTransaction();
            }
        }
    }

    @Override
    public void updateItemBaseOnGroupID(String group_id, int quantity, String menuOfferType) {
        ContentValues updateValues = new ContentValues();
        updateValues.put("quantity", quantity);
        // An empty offer type matches the group whatever its offer type. The quantity > '0' test
        // leaves out the zero-quantity rows of a variation group, so only the row that carries the
        // quantity changes.
        if (menuOfferType.equalsIgnoreCase(""))
            sqLiteDatabase.update("menu_basket", updateValues, "group_id = ? AND quantity> '0'", new String[]{String.valueOf(group_id)});
        else
            sqLiteDatabase.update("menu_basket", updateValues, "group_id = ? AND menu_offer_type = ? AND quantity> '0'", new String[]{group_id, menuOfferType});
        sendLocalBrodcastToUpdateQuentity();
    }

    @Override
    public void updateItemBaseOnItemID(String menu_id, int quantity) {
        ContentValues updateValues = new ContentValues();
        updateValues.put("quantity", quantity);
        sqLiteDatabase.update("menu_basket", updateValues, "menu_id = ? AND quantity> '0'", new String[]{String.valueOf(menu_id)});
        sendLocalBrodcastToUpdateQuentity();
    }

    @Override
    public boolean checkVariationItemAndUpdate(String menuId, int quentity) {
        mdb.open();
        tempCursor = mdb.getItemGroupIDs(menuId);
        if (tempCursor.getCount() > 0) {
            tempCursor.moveToFirst();
            while (!tempCursor.isAfterLast()) {
                String groupIdsString = tempCursor.getString(tempCursor.getColumnIndex("group_id"));
                // A group_id holding several comma-separated ids ends the scan at once with true,
                // but rows handled before it have already been updated; for example "4,7" returns
                // true.
                String[] groupIds = groupIdsString.split(",");
                if (groupIds.length > 1) {
                    tempCursor.close();
                    return true;
                }
                updateItemBaseOnGroupID(groupIds[0], quentity, "");
                tempCursor.moveToNext();
            }
        }
        tempCursor.close();
        return false;
    }

    @Override
    public boolean checkVariationItemAndDelete(String menuId) {
        mdb.open();
        tempCursor = mdb.getItemGroupIDs(menuId);
        if (tempCursor.getCount() > 0) {
            tempCursor.moveToFirst();
            while (!tempCursor.isAfterLast()) {
                LogShowHide.LogShowHideMethod(activity, tempCursor.getString(tempCursor.getColumnIndex("group_id")));
                String groupIdsString = tempCursor.getString(tempCursor.getColumnIndex("group_id"));
                String[] groupIds = groupIdsString.split(",");
                // As in checkVariationItemAndUpdate, a multi-id row stops the loop with true, and
                // single-id groups met earlier have already been deleted.
                if (groupIds.length > 1) {
                    tempCursor.close();
                    return true;
                }
                deleteItemBaseOnGroupID(groupIds[0], "");
                tempCursor.moveToNext();
            }
        }
        tempCursor.close();
        return false;
    }

    public Cursor getBasketList() {
        return mdb.getBasketList();
    }

    @Override
    public List<BasketModel> getBasketItems() {
        // Rows are merged in cursor order. A row with no variation heading becomes its own item.
        // Rows with a heading build one item whose text is "Heading: title" lines joined by <br/>,
        // for example "Size: Large<br/>Sauce: Mild". That item is closed when the group or offer
        // type changes, or when the last row is reached.
        basketModelListArray = new ArrayList<>();
        tempCursor = mdb.getBasketItems();
        if (tempCursor.getCount() > 0) {
            tempCursor.moveToFirst();
            while (!tempCursor.isAfterLast()) {
                int count = tempCursor.getCount();
                int position = tempCursor.getPosition();
                // A new group or offer type closes the item collected so far
                if (!groupId.equalsIgnoreCase("")) {
                    if (!groupId.equalsIgnoreCase(tempCursor.getString(tempCursor.getColumnIndex("group_id")))) {
                        addBasketItem();
                    } else if (!menuOfferType.equalsIgnoreCase(tempCursor.getString(tempCursor.getColumnIndex("menu_offer_type"))))
                        addBasketItem();
                }
                if (tempCursor.getString(tempCursor.getColumnIndex("variation_heading")).equalsIgnoreCase("")) {
                    // Before this, the check above has already closed any pending variation item,
                    // so the single row is stored alone.
                    setCursorDataToVariable(tempCursor);
                    addBasketItem();
                } else {
                    if (variationHeading.equalsIgnoreCase("")) {
                        // The group's first heading row provides the item's title, price, quantity
                        // and group; later rows only add to the heading text.
                        setCursorDataToVariable(tempCursor);
                        variationHeading = getHeaderTitle(tempCursor.getString(tempCursor.getColumnIndex("variation_heading"))) + ": " + StringUtils.getHtmlFormatColorString(tempCursor.getString(tempCursor.getColumnIndex("title")), activity.getResources().getColor(R.color.gray_light_color));
                    } else
                        variationHeading = String.format("%s<br/>%s: %s", variationHeading, getHeaderTitle(tempCursor.getString(tempCursor.getColumnIndex("variation_heading"))), StringUtils.getHtmlFormatColorString(tempCursor.getString(tempCursor.getColumnIndex("title")), activity.getResources().getColor(R.color.gray_light_color)));
                    // The last row closes the pending item, so no state is left over for the next
                    // call.
                    if ((tempCursor.getCount() - 1) == tempCursor.getPosition())
                        addBasketItem();
                }
                tempCursor.moveToNext();
            }
        }
        tempCursor.close();
        return basketModelListArray;
    }

    @Override
    public double getBasketTotoal() {
        // The total is read from the price column of the first row only; an empty result gives 0.
        tempCursor = mdb.getBasketSubTotal();
        if (tempCursor.getCount() > 0) {
            tempCursor.moveToFirst();
            while (!tempCursor.isAfterLast()) {
                double total = tempCursor.getDouble(tempCursor.getColumnIndex("price"));
                tempCursor.close();
                return total;
            }
        }
        tempCursor.close();
        return 0;
    }

    @Override
    public void removeSimpleItem(String menuId, int quentity) {
        updateItemBaseOnItemID(menuId, quentity);
    }

    @Override
    public void removeVariationItem(String menuId, int quentity) {

    }

    private void addBasketItem() {
        // Only title, heading, group, offer type and total price are reset afterwards; pid,
        // quantity, price and parent title stay until the next setCursorDataToVariable overwrites
        // them.
        BasketModel basketModel = new BasketModel(pid, title, parentTitle, variationHeading, quantity, price, groupId);
        basketModel.setMenuOfferType(menuOfferType);
        basketModel.setTotalPrice(totalPrice);
        basketModelListArray.add(basketModel);
        title = "";
        variationHeading = "";
        groupId = "";
        menuOfferType = "";
        totalPrice = 0;
    }

    private void setCursorDataToVariable(Cursor tempCursor) {
        title = tempCursor.getString(tempCursor.getColumnIndex("title"));
        variationHeading = tempCursor.getString(tempCursor.getColumnIndex("variation_heading"));
        groupId = tempCursor.getString(tempCursor.getColumnIndex("group_id"));
        menuOfferType = tempCursor.getString(tempCursor.getColumnIndex("menu_offer_type"));
        totalPrice = tempCursor.getDouble(tempCursor.getColumnIndex("total_price"));
        parentTitle = tempCursor.getString(tempCursor.getColumnIndex("parent_menu_title"));
        // Throws NumberFormatException if the stored quantity is not an integer string.
        quantity = Integer.parseInt(tempCursor.getString(tempCursor.getColumnIndex("quantity")));
        price = tempCursor.getDouble(tempCursor.getColumnIndex("price"));
        pid = tempCursor.getString(tempCursor.getColumnIndex("pid"));
    }

    private String getHeaderTitle(String headingTitle) {
        // Returns the heading unchanged, so the merged text shows the stored heading.
        return headingTitle;
    }

    @Override
    public void sendLocalBrodcastToUpdateQuentity() {
        // Both broadcasts are sent on every change: one for the count and one for the subtotal.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("lnc_update_notification_count"));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("lbr_update_subtotal"));
    }

    @Override
    public void deleteItemBaseOnItemID(String menuId) {
        mdb.open();
        sqLiteDatabase.delete("menu_basket", "menu_id=?", new String[]{String.valueOf(menuId)});
        sendLocalBrodcastToUpdateQuentity();
    }

    @Override
    public void deleteItemBaseOnGroupID(String groupId, String menuOfferType) {
        // With an empty offer type, every row of the group is deleted, whatever its offer type.
        if (menuOfferType.equalsIgnoreCase(""))
            sqLiteDatabase.delete("menu_basket", "group_id=?", new String[]{String.valueOf(groupId)});
        else
            sqLiteDatabase.delete("menu_basket", "group_id = ? AND menu_offer_type = ?", new String[]{groupId, menuOfferType});

        sendLocalBrodcastToUpdateQuentity();
    }

    /**
     * Returns 0 for text that cannot be parsed and for null, since both exceptions are caught; for
     * example "abc" gives 0 and "2.50" gives 2.5.
     */
    public double getDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public void deleteBasketData() {
        // Opens the database first, because it may be closed at this point.
        mdb.open();
        mdb.deleteBasket();
    }
}
