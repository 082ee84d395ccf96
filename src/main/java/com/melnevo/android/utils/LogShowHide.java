/*
 * Writes messages at error level under the app-title tag, prefixed with the caller's simple class
 * name, but only while developer_mode is true.
 */
package com.melnevo.android.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class LogShowHide {


    /**
     * Public and mutable; setting it to false silences both methods at once.
     */
    public static boolean developer_mode=true;
    static String tag = AppConstants.APP_TITLE;

    public static void LogShowHideMethod(Activity activity, String msg) {
        if (developer_mode) {
            try {
                String str;
                // A null activity logs the bare message. A caller of class Home logging "x" writes
                // "Home=>x".
                str = activity != null ? activity.getClass().getSimpleName() + "=>" + msg : msg;
                Log.e(tag, str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void LogShowHideMethod(Context context, String msg) {
        if (developer_mode) {
            try {
                String str;
                str = context != null ? context.getClass().getSimpleName() + "=>" + msg : msg;
                Log.e(tag, str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
