package com.melnevo.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melnevo.android.database.Database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers: the basket session kept in preferences (outlet, sale type, currency, outlet
 * bundle), the intro flag, null/empty checks, cursor and bundle conversions, and geo helpers.
 */
public class Utils {

    private static final double EARTH_RADIUS = 6371009;

    /*----------------- basket session -----------------*/

    public static String getSaleType(SharedPreferencesKey preferences) {
        return preferences.getString(PreferencesKey.outletData.SALE_TYPE);
    }

    public static void setSaleType(SharedPreferencesKey preferences, String saleType) {
        preferences.getprefsPrivate().edit().putString(PreferencesKey.outletData.SALE_TYPE, saleType).apply();
    }

    public static String getOutletId(SharedPreferencesKey preferences) {
        return preferences.getString(PreferencesKey.outletData.OUTLET_ID);
    }

    public static void setOutletId(SharedPreferencesKey preferences, String outletId) {
        preferences.getprefsPrivate().edit().putString(PreferencesKey.outletData.OUTLET_ID, outletId).apply();
    }

    public static String getOrderCurrencyCode(SharedPreferencesKey preferences) {
        return preferences.getString(PreferencesKey.outletData.ORDER_CURRENCY_CODE);
    }

    public static void setOrderCurrencyCode(SharedPreferencesKey preferences, String currencyCode) {
        preferences.getprefsPrivate().edit().putString(PreferencesKey.outletData.ORDER_CURRENCY_CODE, currencyCode).apply();
    }

    /**
     * The outlet bundle as a JSON string, "" when none is saved.
     */
    public static String getOutLatBundle(SharedPreferencesKey preferences) {
        return preferences.getString(PreferencesKey.outletData.OUTLET_BUNDLE);
    }

    public static void setOutLatBundle(SharedPreferencesKey preferences, String bundleJson) {
        preferences.getprefsPrivate().edit().putString(PreferencesKey.outletData.OUTLET_BUNDLE, bundleJson).apply();
    }

    /*----------------- bundle <-> JSON -----------------*/

    /**
     * Writes every entry of the bundle into a JSON object; a null bundle gives "".
     */
    public static String getStringFromBundle(Bundle bundle) {
        if (bundle == null)
            return "";
        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                jsonObject.put(key, bundle.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Rebuilds a bundle of strings from getStringFromBundle's JSON. Empty or unreadable text gives
     * null.
     */
    public static Bundle getBundleFromJson(String json) {
        if (!isNotNullNotEmpty(json))
            return null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            Bundle bundle = new Bundle();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                bundle.putString(key, jsonObject.getString(key));
            }
            return bundle;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /*----------------- intro -----------------*/

    public static boolean isIntroDone(SharedPreferences preferences) {
        return preferences.getBoolean(PreferencesKey.IS_INTRO_DONE, false);
    }

    public static void setIntroDone(SharedPreferences preferences) {
        preferences.edit().putBoolean(PreferencesKey.IS_INTRO_DONE, true).apply();
    }

    /*----------------- checks -----------------*/

    /**
     * False for null, blank text and the text "null" (what String.valueOf gives for a missing value).
     */
    public static boolean isNotNullNotEmpty(String text) {
        return StringUtils.isNotNullNotEmpty(text);
    }

    public static boolean isNotNullNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /*----------------- database -----------------*/

    /**
     * Turns menu_basket rows into the JSON objects BasketController.insertOrderItems reads, and
     * closes the cursor.
     */
    public static JsonArray getJsonArrayFromCursor(Cursor cursor) {
        JsonArray jsonArray = new JsonArray();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("title", cursor.getString(cursor.getColumnIndex("title")));
                jsonObject.addProperty("price", cursor.getString(cursor.getColumnIndex("price")));
                jsonObject.addProperty("menu_id", cursor.getString(cursor.getColumnIndex("menu_id")));
                jsonObject.addProperty("quantity", cursor.getString(cursor.getColumnIndex("quantity")));
                jsonObject.addProperty("discount_price_amount", cursor.getString(cursor.getColumnIndex("discount_by")));
                jsonObject.addProperty("final_price", cursor.getString(cursor.getColumnIndex("total_price")));
                jsonObject.addProperty("parent_title", cursor.getString(cursor.getColumnIndex("parent_menu_title")));
                jsonObject.addProperty("group_id", cursor.getString(cursor.getColumnIndex("group_id")));
                jsonObject.addProperty("variation_heading", cursor.getString(cursor.getColumnIndex("variation_heading")));
                jsonObject.addProperty("menu_offer_type", cursor.getString(cursor.getColumnIndex("menu_offer_type")));
                jsonArray.add(jsonObject);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return jsonArray;
    }

    /**
     * Wipes the user's local data after the session ends: the user's tables and every preference
     * except the filter sync date (the filter tables are kept).
     */
    public static void clearAllData(Database database, AppSharedPreferences appSharedPreferences) {
        database.open();
        database.deleteAllData(database.getSQLiteDatabase());
        database.deleteBookmarkTable();
        database.deleteOrderTable();
        database.deleteAdminActiveOrders();
        database.deleteAdminArchiveOrders();

        String lastSyncTime = appSharedPreferences.getString(PreferencesKey.syncDate.FILTER_SYNC_DATE);
        SharedPreferences.Editor editor = appSharedPreferences.getprefsPrivate().edit();
        editor.clear();
        editor.putString(PreferencesKey.syncDate.FILTER_SYNC_DATE, lastSyncTime);
        editor.apply();
    }

    /*----------------- geo -----------------*/

    /**
     * The point reached by going distance metres from "from" on the given heading (degrees
     * clockwise from north), on a spherical earth.
     */
    public static LatLng getComputeOffset(LatLng from, double distance, double heading) {
        distance /= EARTH_RADIUS;
        heading = Math.toRadians(heading);
        double fromLat = Math.toRadians(from.latitude);
        double fromLng = Math.toRadians(from.longitude);
        double cosDistance = Math.cos(distance);
        double sinDistance = Math.sin(distance);
        double sinFromLat = Math.sin(fromLat);
        double cosFromLat = Math.cos(fromLat);
        double sinLat = cosDistance * sinFromLat + sinDistance * cosFromLat * Math.cos(heading);
        double dLng = Math.atan2(sinDistance * cosFromLat * Math.sin(heading), cosDistance - sinFromLat * sinLat);
        return new LatLng(Math.toDegrees(Math.asin(sinLat)), Math.toDegrees(fromLng + dLng));
    }

    /**
     * Geocodes the address text; null when nothing is found or the geocoder fails.
     */
    public static LatLng getLatLngFromAddress(Context context, String address) {
        Geocoder geocoder = new Geocoder(context);
        try {
            List<Address> addressList = geocoder.getFromLocationName(address, 1);
            if (addressList != null && !addressList.isEmpty())
                return new LatLng(addressList.get(0).getLatitude(), addressList.get(0).getLongitude());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*----------------- format -----------------*/

    /**
     * The value with two decimals after the currency code and a space, e.g. "SGD 1,234.50".
     */
    public static String getNumberFormatText(Context context, String value, String currencyCode) {
        return Methods.getNumberFormatText(context, value, " ", currencyCode);
    }
}
