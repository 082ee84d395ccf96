/*
 * Reports whether the shared Configuration asks for right-to-left layout. Before JELLY_BEAN_MR1 it
 * always answers left-to-right.
 */
package com.melnevo.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

public class LayoutDirection {

    /**
     * Must be assigned before either method runs on API 17 or later, because a null value throws
     * NullPointerException there.
     */
    public static Configuration config;

    /**
     * Neither overload reads its argument; both answer from config alone.
     */
    public static int getLayoutDirection(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                return View.LAYOUT_DIRECTION_RTL;
            }
        }
        return View.LAYOUT_DIRECTION_LTR;
    }

    public static int getLayoutDirection(Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                return View.LAYOUT_DIRECTION_RTL;
            }
        }
        return View.LAYOUT_DIRECTION_LTR;
    }


}
