package com.melnevo.android.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Patterns;
import android.widget.EditText;

import com.melnevo.android.customviews.CustomTextInputLayout;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Input checks: isInvalidEmail and isPhoneNumberTooShort answer true for a bad value,
 * isValidWebsite and isValidCountryCode answer true for a good one.
 */
public class Validate {

    private static final int MIN_PHONE_NUMBER_LENGTH = 4;

    /**
     * ITU-T E.164 country calling codes.
     */
    private static final Set<String> COUNTRY_CODES = new HashSet<>(Arrays.asList(
            "1", "7", "20", "27", "30", "31", "32", "33", "34", "36", "39", "40", "41", "43", "44",
            "45", "46", "47", "48", "49", "51", "52", "53", "54", "55", "56", "57", "58", "60", "61",
            "62", "63", "64", "65", "66", "81", "82", "84", "86", "90", "91", "92", "93", "94", "95",
            "98", "211", "212", "213", "216", "218", "220", "221", "222", "223", "224", "225", "226",
            "227", "228", "229", "230", "231", "232", "233", "234", "235", "236", "237", "238", "239",
            "240", "241", "242", "243", "244", "245", "246", "247", "248", "249", "250", "251", "252",
            "253", "254", "255", "256", "257", "258", "260", "261", "262", "263", "264", "265", "266",
            "267", "268", "269", "290", "291", "297", "298", "299", "350", "351", "352", "353", "354",
            "355", "356", "357", "358", "359", "370", "371", "372", "373", "374", "375", "376", "377",
            "378", "379", "380", "381", "382", "383", "385", "386", "387", "389", "420", "421", "423",
            "500", "501", "502", "503", "504", "505", "506", "507", "508", "509", "590", "591", "592",
            "593", "594", "595", "596", "597", "598", "599", "670", "672", "673", "674", "675", "676",
            "677", "678", "679", "680", "681", "682", "683", "685", "686", "687", "688", "689", "690",
            "691", "692", "850", "852", "853", "855", "856", "880", "886", "960", "961", "962", "963",
            "964", "965", "966", "967", "968", "970", "971", "972", "973", "974", "975", "976", "977",
            "992", "993", "994", "995", "996", "998"));

    /**
     * Every check is static, so there is nothing to set up.
     */
    public Validate(Context context) {
    }

    public static boolean isLogIn(Context context) {
        return AppSharedPreferences.getSharedPref(context).getBoolean(PreferencesKey.LoginData.IS_LOGIN, false);
    }

    /**
     * True when the text is NOT a well-formed e-mail address (empty included).
     */
    public static boolean isInvalidEmail(CharSequence email) {
        return email == null || !Patterns.EMAIL_ADDRESS.matcher(email.toString().trim()).matches();
    }

    /**
     * True when the phone number is too short.
     */
    public static boolean isPhoneNumberTooShort(String phoneNumber) {
        return phoneNumber.trim().length() < MIN_PHONE_NUMBER_LENGTH;
    }

    public static boolean isValidWebsite(String website) {
        return Patterns.WEB_URL.matcher(website.trim().toLowerCase(Locale.ENGLISH)).matches();
    }

    /**
     * True when the field holds a known country calling code, with or without the leading "+".
     */
    public static boolean isValidCountryCode(Activity activity, EditText editText) {
        return COUNTRY_CODES.contains(editText.getText().toString().trim().replace("+", ""));
    }

    public static boolean isEmpty(String text) {
        return text.trim().isEmpty();
    }

    public static boolean isEmpty(CustomTextInputLayout textInputLayout) {
        return isEditTextEmpty(textInputLayout.getEditText());
    }

    public static boolean isEditTextEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    public static boolean isMatch(String first, String second) {
        return first.equals(second);
    }

    /**
     * True when the text is one or more digits and nothing else.
     */
    public static boolean isDigit(String text) {
        return text.matches("\\d+");
    }

    /**
     * A byte count as a short display text, e.g. 1536 gives "1.50 KB".
     */
    public static String convertBytesToSuitableUnit(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + " " + units[0] : String.format(Locale.ENGLISH, "%.2f %s", size, units[unit]);
    }
}
