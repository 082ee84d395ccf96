package com.melnevo.android.utils;

import android.Manifest;

import com.melnevo.android.api.JsonKeys;

/**
 * App-wide constants and a few values filled in at run time (device token, screen size).
 */
public class AppConstants {

    public static final String APP_TITLE = "Melnevo";

    /**
     * Firebase token of this device, set by BaseActivity.
     */
    public static String DEVICE_ID = "";

    public static int screenWidth;
    public static int screenHeight;
    public static boolean isMarshmallow;

    /**
     * Keys of an outlet's working_hour object, in display order.
     */
    public static final String[] DAYS = {JsonKeys.MONDAY, JsonKeys.TUESDAY, JsonKeys.WEDNESDAY,
            JsonKeys.THURSDAY, JsonKeys.FRIDAY, JsonKeys.SATURDAY, JsonKeys.SUNDAY};

    /* query parameters of the admin web pages */
    public static final String PARAM_USER_ID = "user_id";
    public static final String PARAM_LOGIN_TOKEN = "login_token";
    public static final String PARAM_REMEMBERME = "rememberme";

    public static final int DIALOG_BORDER_RADIUS = 20;

    public static class Color {

        public static final String RED_COLOR = "#D32F2F";
        public static final String GREEN_COLOR = "#388E3C";
        public static final String GRAY_DARK_COLOR = "#555555";
    }

    public static class MarshmallowPermissions {

        public static final String[] MEDIA_PERMISSIONS = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }
}
