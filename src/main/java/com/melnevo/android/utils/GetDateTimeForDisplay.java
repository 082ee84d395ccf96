/*
 * Parses a UTC date string with the given pattern and turns its age into text: "just now" under a
 * minute, then whole minutes, hours or days ago, and from a week on the date as "dd MMM yyyy" in
 * the device's time zone.
 */
package com.melnevo.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows a past server time (UTC) relative to now, e.g. "5 minutes ago".
 */
public class GetDateTimeForDisplay {

    /**
     * Display style: relative text up to a week back, then the date itself.
     */
    public final int normal = 0;

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long WEEK = 7 * DAY;

    public String getPastDisplayDate(String date, String inputFormat, int style) {
        SimpleDateFormat input = new SimpleDateFormat(inputFormat, Locale.ENGLISH);
        input.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date past;
        try {
            past = input.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }

        // Integer division floors each unit: 90 minutes gives diff / HOUR = 1, so "1 hour ago". A
        // future time gives a negative diff and reads "just now".
        long diff = System.currentTimeMillis() - past.getTime();
        if (diff < MINUTE)
            return "just now";
        else if (diff < HOUR)
            return plural(diff / MINUTE, "minute") + " ago";
        else if (diff < DAY)
            return plural(diff / HOUR, "hour") + " ago";
        else if (diff < WEEK)
            return plural(diff / DAY, "day") + " ago";
        else
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(past);
    }

    private String plural(long count, String unit) {
        // For example, 1 gives "1 minute" and 2 gives "2 minutes".
        return count + " " + unit + (count == 1 ? "" : "s");
    }
}
