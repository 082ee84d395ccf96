package com.melnevo.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Re-formats date/time text from one pattern to another, optionally moving it between UTC and the
 * device's (or a given) time zone. Text that does not match the input pattern is returned as is.
 */
public class ConvertDateTimeFormate {

    /**
     * Pattern change only, no time zone shift.
     */
    public static String convertDate(String date, String inputFormat, String outputFormat) {
        return convert(date, inputFormat, outputFormat, TimeZone.getDefault(), TimeZone.getDefault());
    }

    /**
     * Reads the text as UTC and writes it in the device's time zone.
     */
    public static String convertUTCToLocalDate(String date, String inputFormat, String outputFormat) {
        return convert(date, inputFormat, outputFormat, TimeZone.getTimeZone("UTC"), TimeZone.getDefault());
    }

    /**
     * Reads the text in the device's time zone and writes it as UTC.
     */
    public static String convertLocalToUtcDate(String date, String inputFormat, String outputFormat) {
        return convert(date, inputFormat, outputFormat, TimeZone.getDefault(), TimeZone.getTimeZone("UTC"));
    }

    /**
     * Reads the text as UTC and writes it in the given zone: an offset such as "+05:30" (as sent by
     * GetUTCLocalDiffrence) or a zone id such as "Asia/Singapore".
     */
    public static String convertUTCToTimezone(String date, String inputFormat, String outputFormat, String timezone) {
        String zoneId = timezone.startsWith("+") || timezone.startsWith("-") ? "GMT" + timezone : timezone;
        return convert(date, inputFormat, outputFormat, TimeZone.getTimeZone("UTC"), TimeZone.getTimeZone(zoneId));
    }

    private static String convert(String date, String inputFormat, String outputFormat, TimeZone from, TimeZone to) {
        SimpleDateFormat input = new SimpleDateFormat(inputFormat, Locale.ENGLISH);
        input.setTimeZone(from);
        SimpleDateFormat output = new SimpleDateFormat(outputFormat, Locale.ENGLISH);
        output.setTimeZone(to);
        try {
            Date parsed = input.parse(date);
            return output.format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }
}
