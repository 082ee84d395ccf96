package com.melnevo.android.utils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The device's current offset from UTC.
 */
public class GetUTCLocalDiffrence {

    /**
     * The offset as "+HH:mm" or "-HH:mm", e.g. "+05:30"; daylight saving is included.
     */
    public static String getUTCLocalDiffrence() {
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        String sign = offsetMinutes < 0 ? "-" : "+";
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.ENGLISH, "%s%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }
}
