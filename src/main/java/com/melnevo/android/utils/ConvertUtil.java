/*
 * Formats a numeric distance string for display, in kilometres or, below one, in metres.
 */
package com.melnevo.android.utils;

import android.util.Log;

import java.util.Locale;

public class ConvertUtil {
    /**
     * Whole numbers keep one decimal ("5" gives "5.0 km") and zero gives "0 km"; fractions above 1
     * round to one decimal ("2.36" gives "2.4 km"); fractions below 1 become truncated metres
     * ("0.25" gives "250 mtr"). "NaN" matches no branch, so null is returned.
     */
    public static String  convertKm(String value) {
        double mVal = Double.parseDouble(value);
        double deci = mVal % 1;
        String sForm = null;
        if (deci == 0) {
            if (mVal == 0) {
                sForm = (int) mVal + " km";
            } else {
                Log.v("cu.deci==0 dis!=0 sform", String.format(Locale.US, "%.1f", mVal));
                sForm = String.format(Locale.US, "%.1f", mVal) + " km";
            }
        } else if (mVal > 1) {
            Log.v("cu.deci!=0 dis>1 sform", String.format(Locale.US, "%.1f", mVal));
            sForm = String.format(Locale.US, "%.1f", mVal) + " km";
        } else if (mVal < 1) {
            sForm = (int) (mVal * 1000) + " mtr";
        }
        return sForm;
    }
}
