/*
 * Opens a URL in a Custom Tab whose toolbar is tinted with the theme color. The intent is pinned
 * to the Chrome package when that package is installed and enabled; otherwise the system picks a
 * browser. Both public methods come as Activity and Context overloads with identical bodies.
 * openCustomTabsIntent calls appInstalledOrNot for the package check before launching.
 */
package com.melnevo.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.melnevo.android.R;

public class OpenCustomTabsIntent {

    public static void openCustomTabsIntent(Activity mContext, String url){

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(Deprecation.getColor(mContext, R.color.ThemeColor));
        CustomTabsIntent customTabsIntent = builder.build();

        // Pinning the package only after this check keeps the intent from naming a package with no
        // activity to handle it.
        if (appInstalledOrNot(mContext, "com.android.chrome")) {
            customTabsIntent.intent.setPackage("com.android.chrome");
        }
        customTabsIntent.launchUrl(mContext, Uri.parse(url));

    }

    public static void openCustomTabsIntent(Context context, String url){

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(Deprecation.getColor(context, R.color.ThemeColor));
        CustomTabsIntent customTabsIntent = builder.build();

        if (appInstalledOrNot(context, "com.android.chrome")) {
            customTabsIntent.intent.setPackage("com.android.chrome");
        }
        customTabsIntent.launchUrl(context, Uri.parse(url));

    }

    public static boolean appInstalledOrNot(Activity mContext, String uri) {

        PackageManager pm = mContext.getPackageManager();
        boolean app_installed;

        try {
            // The returned info is unused. The call's purpose is to throw NameNotFoundException
            // when the package is absent, which sends control to the catch.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            // An installed but disabled package counts as not installed, because its enabled flag
            // becomes the result.
            app_installed = mContext.getPackageManager().getApplicationInfo(uri, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        
        return app_installed ;

    }

    /**
     * Same logic as the Activity overload. Java picks this one whenever the argument's static type
     * is Context rather than Activity.
     */
    public static boolean appInstalledOrNot(Context context, String uri) {

        PackageManager pm = context.getPackageManager();
        boolean app_installed;

        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = context.getPackageManager().getApplicationInfo(uri, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }

        return app_installed ;

    }
}
