package com.melnevo.android.utils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Amount formatting without a currency.
 */
public class GetFormatedNumber {

    /**
     * Two decimals with "," grouping whatever the device locale, e.g. 1234.5 gives "1,234.50".
     */
    public static String GetFormatedNumber(double value) {
        NumberFormat formatter = NumberFormat.getInstance(Locale.ENGLISH);
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);
        return formatter.format(value);
    }
}
