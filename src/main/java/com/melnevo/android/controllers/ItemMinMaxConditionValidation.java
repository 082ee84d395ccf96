/*
 * Checks a count of selected items against optional minimum and maximum limits given as strings,
 * where an empty string means no limit. One check runs when the user confirms the whole selection.
 * The other runs when a single item is tapped, and it drives a listener to select the item or swap
 * it for the old one. Both write the parsed limits and the outcome into shared static fields, and
 * both show a toast with a matching message when the check fails.
 */
package com.melnevo.android.controllers;

import android.app.Activity;

import com.melnevo.android.R;
import com.melnevo.android.utils.CustomToastMessage;

public class ItemMinMaxConditionValidation {

    /**
     * These are static and overwritten by every check, so they hold only the last call's values.
     */
    public static int max, min;
    public static boolean selectionValidation;

    /**
     * When both limits are "1", exactly one item is required. Otherwise each limit that is given
     * bounds the count inclusively. For min "2" and max "4", a count of 3 passes and a count of 5
     * fails.
     */
    public static boolean checkOnClickBottomBtnMinMaxConditionValidation(Activity activity, String maxValue, String minValue, int totalAtSelectedItemSize) {
        selectionValidation = false;
        if (maxValue.equalsIgnoreCase("") && minValue.equalsIgnoreCase(""))
            selectionValidation = true;
        else if (maxValue.equalsIgnoreCase("")) {
            min = getMinValue(minValue);
            if (min <= totalAtSelectedItemSize)
                selectionValidation = true;
        } else if (minValue.equalsIgnoreCase("")) {
            max = getMaxValue(maxValue);
            if (max >= totalAtSelectedItemSize)
                selectionValidation = true;
        }  else if (minValue.equalsIgnoreCase(maxValue) && minValue.equalsIgnoreCase("1")) {
            max = getMaxValue(maxValue);
            if (totalAtSelectedItemSize == max)
                selectionValidation = true;
        }else {
            max = getMaxValue(maxValue);
            min = getMinValue(minValue);
            if (max >= totalAtSelectedItemSize && min <= totalAtSelectedItemSize) {
                selectionValidation = true;
            }
        }

        if (!selectionValidation) {
            CustomToastMessage.animRedTextMethod(activity, getMinMaxDisplayMessage(activity, maxValue, minValue));
        }
        return selectionValidation;
    }

    public static boolean checkIsAtSelectionOneItem(String maxValue, String minValue) {
        // Returns false only when both limits are "1". Any other pair, including two empty
        // strings, returns true.
        return !minValue.equalsIgnoreCase(maxValue) || maxValue.equalsIgnoreCase("") || !minValue.equalsIgnoreCase("1");
    }

    public static void checkOnClickItemMinMaxConditionValidation(Activity activity, String maxValue, String minValue, int totalAtSelectedItemSize, onItemClickListener listener) {
        // The item being tapped is counted. With max "3" and three items already chosen, the total
        // becomes 4 and the tap is refused.
        totalAtSelectedItemSize = totalAtSelectedItemSize + 1;
        selectionValidation = false;
        if (maxValue.equalsIgnoreCase("") && minValue.equalsIgnoreCase("")) {
            selectionValidation = true;
            listener.selectItem();
        } else if (maxValue.equalsIgnoreCase("")) {
            // A minimum alone never blocks adding an item, since adding only raises the count.
            min = getMinValue(minValue);
            selectionValidation = true;
            listener.selectItem();
        } else if (minValue.equalsIgnoreCase("")) {
            max = getMaxValue(maxValue);
            if (max >= totalAtSelectedItemSize) {
                selectionValidation = true;
                listener.selectItem();
            }
        } else if (minValue.equalsIgnoreCase(maxValue) && minValue.equalsIgnoreCase("1")) {
            // With both limits "1", a tap replaces the current choice: the old item is unselected
            // before the new one is selected.
            selectionValidation = true;
            listener.unSelectOldItem();
            listener.selectItem();
        } else {
            max = getMaxValue(maxValue);
            min = getMinValue(minValue);
            if (totalAtSelectedItemSize <= max) {
                selectionValidation = true;
                listener.selectItem();
            }
        }
        if (!selectionValidation) {
            CustomToastMessage.animRedTextMethod(activity, getMinMaxDisplayMessage(activity, maxValue, minValue));
        }
    }

    /**
     * Non-numeric text makes Integer.parseInt throw NumberFormatException. Callers check for empty
     * strings before calling this.
     */
    public static int getMaxValue(String maxValue) {
        return Integer.parseInt(maxValue);
    }

    public static int getMinValue(String minValue) {
        return Integer.parseInt(minValue);
    }

    public static String getMinMaxDisplayMessage(Activity activity, String maxValue, String minValue) {
        String message;
        if (maxValue.equalsIgnoreCase("") && minValue.equalsIgnoreCase("")) {
            message = activity.getResources().getString(R.string.selectAny);
        } else if (maxValue.equalsIgnoreCase("")) {
            message = activity.getResources().getString(R.string.selectMin).replace("#", minValue);
        } else if (minValue.equalsIgnoreCase("")) {
            message = activity.getResources().getString(R.string.selectMax).replace("#", maxValue);
        } else if (minValue.equalsIgnoreCase(maxValue) && minValue.equalsIgnoreCase("1")) {
            message = activity.getResources().getString(R.string.selectOne).replace("#", maxValue);
        } else {
            // Replaces the first "#" with the minimum, then the first remaining "##" with the
            // maximum.
            message = activity.getResources().getString(R.string.selectMinMax).replaceFirst("#", minValue).replaceFirst("##", maxValue);
        }

        return message;
    }

    public interface onItemClickListener {
        void selectItem();
        void unSelectOldItem();
    }
}
