/*
 * Turns the local basket rows into an offer request and posts it, then passes the server's answer
 * to a BasketOfferHandler. APICALL checks the connection. methodAPICall then builds the body with
 * getBasketOffferData, which walks the cursor and groups rows by category through
 * getchildrenJsonItem and addOfferBasketItemsArray; these three share the builder fields and the
 * running quntity. A reply is applied only if the basket still builds an equal body, and
 * methodAPIResponse then hands its data and outletId to the handler.
 */
package com.melnevo.android.controllers.Basket;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.database.Database;
import com.melnevo.android.models.DirectSubMenu;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the basket offer request from the local basket and performs the API call.
 */
public class BasketOfferController {

    public static final String LCN_OFFER_API_DATA = "lcn_offer_api_data";
    private SQLiteDatabase sqLiteDatabase;
    private String categoryId;
    private String parentMenuId;
    private Cursor tempCursor;
    private JsonArray basketItemsArray = new JsonArray();
    private JsonArray childrenJsonArray = new JsonArray();
    private JsonObject childrenJsonObject = new JsonObject();
    private JsonObject itemJsonObject = new JsonObject();
    /**
     * Running quantity of the category group being built: getchildrenJsonItem adds each row's
     * quantity, and addOfferBasketItemsArray writes it out and sets it back to 0.
     */
    private int quntity = 0;

    RestClient restClient = new RestClient();
    private SharedPreferences preferences;
    private JsonObject postData;
    private Activity activity;
    private BasketOfferHandler basketOfferHandler;

    //This is just for handling internet connection
    IsNetworkAvailable internet;
    Boolean netConnection;

    /**
     * Row count of the basket as of the last getBasketOffferData call; methodAPICall sends a
     * request only when it is above 0.
     */
    private int itemCount = 0;
    private List<DirectSubMenu> backUpBasketTable = new ArrayList<>();

    private Database mdb;
    /**
     * Outlet of the basket's last row, taken when the final group closes; an empty basket leaves
     * the value from an earlier build, or null on the first.
     */
    private String outletId;

    public BasketOfferController(Activity activity, BasketOfferHandler basketOfferHandler) {
        this.activity = activity;
        this.basketOfferHandler = basketOfferHandler;
        mdb = new Database(activity);
    }

    /**
     * Offline, the handler hears noInterNet and a toast is shown; online, any exception from
     * building or sending is logged and not rethrown, so the caller gets no error.
     */
    public void APICALL() {

        netConnection = IsNetworkAvailable.isNetworkAvailable(activity);

        if (netConnection) {
            try {
                methodAPICall();
            } catch (Exception e) {
                LogShowHide.LogShowHideMethod(activity, e.getMessage());
            }
        } else {
            if (basketOfferHandler != null) {
                basketOfferHandler.noInterNet();
            }
            CustomToastMessage.animRedTextMethod(activity,
                    activity.getResources().getString(R.string.error_msg_no_internet));
        }
    }

    private void methodAPICall() {

        if (basketOfferHandler != null) {
            basketOfferHandler.showProgressDialog();
        }

        postData = getBasketOffferData();
        // Kept in a final local because the callback must compare against the body of this
        // request; the postData field is overwritten by any later call.
        final JsonObject sent = postData;
        APIResponse apiResponse = new APIResponse() {
            @Override
            public void onSuccess(Result result) {
                // A reply for a basket changed since is dropped: written back into the table it
                // would undo the change, whose own request follows.
                if (sent.equals(getBasketOffferData())) {
                    methodAPIResponse(result);
                }
            }

            @Override
            public void onFail(Result result) {
                if (basketOfferHandler != null) {
                    basketOfferHandler.hideProgressDialog();
                }
                CustomToastMessage.animRedTextMethod(activity, result.getMessage());
            }
        };

        //Basket must not be blank
        if (itemCount > 0) {
            // itemCount was refreshed by the getBasketOffferData call just above, so an empty
            // basket sends nothing.
            restClient.apiCall(activity, apiResponse,
                    RestClient.getClient().getBasketOffers(postData),false);
        } else if (basketOfferHandler != null) {
            basketOfferHandler.hideProgressDialog();
        }

    }

    private void methodAPIResponse(Result result) {

        if (result.getStatus().equalsIgnoreCase("success")) {
            if (basketOfferHandler != null) {
                // The data must be a Gson LinkedTreeMap, the map Gson builds for a JSON object;
                // any other type fails this cast.
                basketOfferHandler.apiResponse((LinkedTreeMap) result.getData(), outletId);
                setPaymentTypeData((LinkedTreeMap) result.getData());
            }
        } else {
            CustomToastMessage.animRedTextMethod(activity, result.getMessage());
        }

        if (basketOfferHandler != null) {
            basketOfferHandler.hideProgressDialog();
        }
    }

    private void setPaymentTypeData(LinkedTreeMap linkedTreeMap) {
    }


    /**
     * Rebuilds the body on every call and resets itemCount and outletId too. Rows of a category
     * form one group only while they are adjacent in the cursor: rows A(2), A(1), B(3) give group
     * A with quantity 3 and two children, then group B with quantity 3 and one child.
     */
    public JsonObject getBasketOffferData() {

        basketItemsArray = new JsonArray();
        childrenJsonArray = new JsonArray();
        childrenJsonObject = new JsonObject();
        itemJsonObject = new JsonObject();
        categoryId = null;

        tempCursor = mdb.getBasketOfferData();
        quntity = 0;
        itemCount = tempCursor.getCount();

        if (tempCursor.getCount() > 0) {
            tempCursor.moveToFirst();

            while (!tempCursor.isAfterLast()) {

                // a new category starts: close the group of the previous one
                if (categoryId != null && !categoryId.equalsIgnoreCase("") && !categoryId
                        .equalsIgnoreCase(tempCursor.getString(tempCursor.getColumnIndex("category_ID")))) {
                    // Closes the previous category before this row's data is read, while
                    // categoryId still holds the old id.
                    addOfferBasketItemsArray();
                }

                parentMenuId = tempCursor.getString(tempCursor.getColumnIndex("parent_menu_id"));
                categoryId = tempCursor.getString(tempCursor.getColumnIndex("category_ID"));
                childrenJsonArray.add(getchildrenJsonItem(tempCursor));


                // Groups close only when the category changes, so the last row must close the
                // final group itself.
                if (tempCursor.getPosition() == (tempCursor.getCount() - 1)) {
                    addOfferBasketItemsArray();
                    outletId = tempCursor.getString(tempCursor.getColumnIndex("outlet_id"));
                }
                tempCursor.moveToNext();
            }

        }
        tempCursor.close();

        //Prepare basket for API call
        childrenJsonObject = new JsonObject();
        childrenJsonObject.add("basket_items", basketItemsArray);
        childrenJsonObject.addProperty("outlet_id", outletId);
        // The order type sale/create gets, so the basket is priced with its charges.
        childrenJsonObject.addProperty("sale_type", activity.getIntent().getStringExtra(IntentKeys.sMenuFor));

        return childrenJsonObject;
    }

    /**
     * Besides building the child object, adds the row's quantity to quntity, so it must be called
     * once per row and before the group is closed.
     */
    private JsonObject getchildrenJsonItem(Cursor tempCursor) {

        childrenJsonObject = new JsonObject();
        quntity = quntity + tempCursor.getInt(tempCursor.getColumnIndex("quantity"));

        childrenJsonObject.addProperty("menu_id"
                , tempCursor.getString(tempCursor.getColumnIndex("menu_id")));

        childrenJsonObject.addProperty("parent_menu_id"
                , tempCursor.getString(tempCursor.getColumnIndex("parent_menu_id")));

        childrenJsonObject.addProperty("quantity"
                , tempCursor.getInt(tempCursor.getColumnIndex("quantity")));

        childrenJsonObject.addProperty("group_id"
                , tempCursor.getString(tempCursor.getColumnIndex("group_id")));

        childrenJsonObject.addProperty("price"
                , tempCursor.getString(tempCursor.getColumnIndex("price")));


        return childrenJsonObject;
    }


    private void addOfferBasketItemsArray() {
        itemJsonObject = new JsonObject();
        itemJsonObject.addProperty("category_id", categoryId);
        itemJsonObject.addProperty("quantity", quntity);
        // The group keeps a reference to childrenJsonArray, so the array is replaced below rather
        // than cleared; clearing it would empty this group too.
        itemJsonObject.add("children", childrenJsonArray);

        basketItemsArray.add(itemJsonObject);
        childrenJsonArray = new JsonArray();
        quntity = 0;
    }

}
