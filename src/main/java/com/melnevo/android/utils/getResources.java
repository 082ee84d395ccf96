package com.melnevo.android.utils;

import android.app.Activity;

import java.util.Locale;

/**
 * Turns a server message into the text shown to the user: the app's own string resource whose
 * name is the message in lower case with every run of other characters as "_" (so "Invalid
 * Token." looks up invalid_token), or the message itself when the app has no such string.
 */
public class getResources {

    public static String getDefaultString(Activity activity, String message) {
        String name = message.toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9]+", "_").replaceAll("^_+|_+$", "");
        if (name.isEmpty())
            return message;
        int id = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
        return id != 0 ? activity.getResources().getString(id) : message;
    }
}
