/*
 * Thin wrappers: colors and drawables go through ContextCompat, and HTML is parsed with the call
 * the running Android version provides.
 */
package com.melnevo.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import androidx.core.content.ContextCompat;

/**
 * Version-safe replacements for framework calls deprecated on newer API levels.
 */
public class Deprecation {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        // On Android N and later the two-argument call with FROM_HTML_MODE_LEGACY is used; earlier
        // versions have only the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(html);
    }
}
