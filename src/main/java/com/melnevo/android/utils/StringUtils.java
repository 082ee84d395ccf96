package com.melnevo.android.utils;

/**
 * Null-safe string helpers.
 */
public class StringUtils {

    /**
     * False for null, blank text and the text "null" (what String.valueOf gives for a missing value).
     */
    public static boolean isNotNullNotEmpty(String text) {
        return text != null && !text.trim().isEmpty() && !text.trim().equalsIgnoreCase("null");
    }

    /**
     * The text itself, or defaultValue when isNotNullNotEmpty is false for it.
     */
    public static String getDefaultString(String text, String defaultValue) {
        return isNotNullNotEmpty(text) ? text : defaultValue;
    }

    /**
     * The text wrapped in an HTML font tag of the given color (alpha dropped).
     */
    public static String getHtmlFormatColorString(String text, int color) {
        return "<font color='" + String.format("#%06X", 0xFFFFFF & color) + "'>" + text + "</font>";
    }
}
