/*
 * Declares the basket operations used by the menu screens: adding simple or variation items,
 * checking whether they already exist, changing or deleting rows by item id or group id, reading
 * the merged basket and its total, and notifying listeners. BasketController implements it on top
 * of a local SQLite table.
 */
package com.melnevo.android.controllers.Basket;

import com.melnevo.android.models.BasketModel;
import com.melnevo.android.models.DirectSubMenu;
import com.melnevo.android.models.VariationListModel;

import java.util.List;

public interface BasketHandler {

    void initInsertQuert();

    void addItem(DirectSubMenu directSubMenu, int quantity, String searchQueryParam);

    void addItem(List<VariationListModel> variationListModels, String menuTitle, double finalPriceTemp, int quantity, String searchQueryParam);

    boolean checkSimpleItemInserted(String menu_id);

    boolean checkVariationItemInserted(String menuOfferType);

    void getSelectedVariationItemIDS(List<VariationListModel> variationListModels);

    int getMaxGroupId();

    /**
     * Parameters follow the insert statement's placeholder order; in BasketController the group id
     * is not one of them and is bound from state set beforehand.
     */
    void insertItem(String title, String price, String menu_id,
                    String quentity, String discount_price_amount,
                    String final_price, String menu_title, String variation_heading, String selectedVariationItemsGroupID, String menuOfferType, String basket_type);

    List<BasketModel> getBasketItems();

    /**
     * In BasketController an empty menuOfferType matches the group regardless of its offer type.
     */
    void updateItemBaseOnGroupID(String group_id, int quantity, String menuOfferType);

    void updateItemBaseOnItemID(String menu_id, int quantity);

    boolean checkVariationItemAndUpdate(String menuId, int quentity);

    boolean checkVariationItemAndDelete(String menuId);

    double getBasketTotoal();

    void removeSimpleItem(String menuId, int quentity);

    void removeVariationItem(String menuId, int quentity);

    void sendLocalBrodcastToUpdateQuentity();

    void deleteItemBaseOnItemID(String menuId);

    void deleteItemBaseOnGroupID(String groupId, String menuOfferType);

}
