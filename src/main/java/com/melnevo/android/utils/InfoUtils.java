/*
 * Gathers device and app facts as strings: build fields, the default locale's language name,
 * version data, carrier names and connection type. Both version getters share one package lookup
 * that yields null on failure, which they turn into an empty string. Carrier names come from
 * active subscriptions when the API level and phone-state permission allow, with the current
 * network's operator as the fallback.
 */
package com.melnevo.android.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PackageInfoCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Facts about the device and this app, for the contact-us report.
 */
public class InfoUtils {

    public static String getDeviceBrandName() {
        return Build.BRAND;
    }

    public static String getDeviceModelId() {
        return Build.MODEL;
    }

    public static String getDeviceAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceLanguage() {
        // Gives a language name shown in the default locale, not an ISO code, e.g. "English" on an
        // English device.
        return Locale.getDefault().getDisplayLanguage();
    }

    public static String getAppVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo != null ? packageInfo.versionName : "";
    }

    public static String getAppVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // The compat helper reads the long version code on every API level, and it is returned as
        // decimal text.
        return packageInfo != null ? String.valueOf(PackageInfoCompat.getLongVersionCode(packageInfo)) : "";
    }

    /**
     * The carrier of every active SIM when the phone-state permission is granted, otherwise the
     * carrier of the current network.
     */
    public static List<String> getNetworkOperatorName(Context context) {
        List<String> operators = new ArrayList<>();
        // Subscription data needs API 22 and the phone-state permission; failing either, the list
        // stays empty and the fallback below runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
            if (subscriptions != null) {
                for (SubscriptionInfo subscription : subscriptions) {
                    // String.valueOf turns a null carrier name into the text "null" instead of
                    // failing.
                    operators.add(String.valueOf(subscription.getCarrierName()));
                }
            }
        }
        // Ensures at least one entry is returned, which may be an empty name when no network is
        // registered.
        if (operators.isEmpty()) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            operators.add(telephonyManager.getNetworkOperatorName());
        }
        return operators;
    }

    /**
     * The kind of the active connection, e.g. "WIFI" or "MOBILE", or "NONE" when offline.
     */
    public static String getConnectionType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A network that exists but is still connecting also counts as "NONE".
        return activeNetwork != null && activeNetwork.isConnected() ? activeNetwork.getTypeName() : "NONE";
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Null tells both version getters to return an empty string.
            e.printStackTrace();
            return null;
        }
    }
}
