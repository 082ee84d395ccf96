/*
 * Loads three typefaces from the app's assets once and keeps them in static fields for reuse. Any
 * constructor call checks the static context, and only a call made while it is still null stores
 * the application context and creates all three typefaces. Later calls do nothing, so the context
 * of the first caller decides where fonts are loaded from. The static getters build a throwaway
 * instance only for that side effect and then return the cached field. getTypefaceInstance also
 * keeps one shared instance, which it creates under the class lock.
 */
package com.melnevo.android.typefacehandler;

import android.content.Context;
import android.graphics.Typeface;

public class TypeFaceInstance {

    public TypeFaceInstance(Context context) {
        // mContext acts as the "already loaded" flag, so the three font loads run at most once per
        // process.
        if (mContext == null) {
            // The application context is stored rather than the caller's, so the static field does
            // not keep an Activity alive.
            mContext = context.getApplicationContext();
            regularFont = Typeface.createFromAsset(mContext.getAssets(), REGULAR_FONT);
            boldFont = Typeface.createFromAsset(mContext.getAssets(), BOLD_FONT);
            mediumFont = Typeface.createFromAsset(mContext.getAssets(), MEDIUM_FONT);
        }
    }

    public static Typeface getRegularFont(Context context) {
        new TypeFaceInstance(context);
        return regularFont;
    }

    public static Typeface getBoldFont(Context context) {
        new TypeFaceInstance(context);
        return boldFont;
    }
    public static Typeface getMediumFont(Context context) {
        new TypeFaceInstance(context);
        return mediumFont;
    }

    public static synchronized TypeFaceInstance getTypefaceInstance(Context context) {
        if (typeFaceInstance == null) {
            typeFaceInstance = new TypeFaceInstance(context);
        }
        return typeFaceInstance;
    }


    private static Context mContext;
    public static final int REGULAR = 0;
    public static final int BOLD = 1;
    public static final int MEDIUM = 2;
    public static final String REGULAR_FONT = "proxima_nova_soft_regular.ttf";
    public static final String BOLD_FONT = "proxima_nova_soft_bold.ttf";
    public static final String MEDIUM_FONT = "proxima_nova_soft_md_regular.ttf";
    public static Typeface regularFont = null;
    public static Typeface boldFont = null;
    public static Typeface mediumFont = null;
    public static TypeFaceInstance typeFaceInstance = null;
}
