/*
 * Static helpers for an Android app's UI and text handling. They build rounded `GradientDrawable`
 * backgrounds, convert between dp and pixels, style text with spans, and show or hide the soft
 * keyboard. They also map order status, sale type and payment codes to localized strings, and join
 * or split comma-separated lists. The class is stateless apart from the shared static `radius` and
 * the `AppConstants` flag that `isMarshmallow` sets. Some methods work as pairs:
 * `setCurrencyFormat` and `removeCurrencyFormat`, `getSaleTypeText` and `getSaleTypeCode`, and
 * `EditTextEditFalse` followed later by `showSoftInput`.
 */
package com.melnevo.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.models.Title;
import com.melnevo.android.typefacehandler.CustomTypefaceSpan;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"ConstantConditions", "deprecation", "unused", "ResultOfMethodCallIgnored", "Convert2Lambda"})
public class Methods {

    // Shared, mutable corner radius in pixels, read by every background builder that has no radius
    // parameter of its own. Changing it affects all drawables built afterwards; the methods that
    // take a `radius` argument shadow it and ignore this field.
    public static float radius = 5f;

    // Fill-only background with rounded top-left and bottom-left corners. `setCornerRadii` takes
    // x/y pairs in the order top-left, top-right, bottom-right, bottom-left, so the zeros here
    // leave the right side square.
    public static GradientDrawable backgroundWithoutBorder(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
        return gradientDrawable;
    }

    // Fill-only background with the same caller-supplied radius on all four corners; the int is
    // widened to float for each x/y entry.
    public static GradientDrawable backgroundWithoutBorderAllCorner(int color, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        return gradientDrawable;
    }

    // Left-rounded background like `backgroundWithoutBorder`, plus a 2 px stroke in `stroke_color`
    // around the whole shape.
    public static GradientDrawable backgroundWithBorder(int color, int stroke_color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(2, stroke_color);
        gradientDrawable.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
        return gradientDrawable;
    }

    // Same fill, 2 px stroke and left-corner rounding as `backgroundWithBorder`; the stroke still
    // runs around every edge.
    public static GradientDrawable backgroundWithLeftBorder(int color, int stroke_color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(2, stroke_color);
        gradientDrawable.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
        return gradientDrawable;
    }

    // Mirror of the left-rounded variants: the corner array rounds top-right and bottom-right and
    // leaves the left corners square.
    public static GradientDrawable backgroundWithRightBorder(int color, int stroke_color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(2, stroke_color);
        gradientDrawable.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
        return gradientDrawable;
    }

    // Rounds only the two top corners, with the `radius` argument rather than the static field,
    // and adds a 2 px stroke.
    public static GradientDrawable backgroundWithUpBorder(int color, int stroke_color, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(2, stroke_color);
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        return gradientDrawable;
    }

    // Rounds only the two bottom corners (the last four array entries), with the `radius` argument
    // and a 2 px stroke.
    public static GradientDrawable backgroundWithBottomBorder(int color, int stroke_color, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(2, stroke_color);
        gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        return gradientDrawable;
    }

    // Fully rounded background with a 2 px stroke, using the `radius` argument for all eight
    // corner entries.
    public static GradientDrawable backgroundWithBorderRadius(int color, int stroke_color, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(2, stroke_color);
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        return gradientDrawable;
    }

    // Fully rounded fill with no stroke, using the shared static `radius`.
    public static GradientDrawable backgroundAllCorner(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        return gradientDrawable;

    }

    // Outline only: no `setColor` call is made, so just the 2 px stroke around the fully rounded
    // shape is drawn.
    public static GradientDrawable NobackgroundAllCorner(int stroke_color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(2, stroke_color);
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        return gradientDrawable;

    }

    // Returns the telephony device id with a label naming the phone type, for example "GSM:
    // IMEI=<id>". A null id is replaced by the text "not available" before the label is added.
    @SuppressLint("HardwareIds")
    public static String getDeviceID(TelephonyManager phonyManager) {
        String id = phonyManager.getDeviceId();
        if (id == null) {
            id = "not available";
        }
        // Each known phone type gets its own prefix; any other value from `getPhoneType` falls to
        // the "UNKNOWN" label.
        switch (phonyManager.getPhoneType()) {
            case TelephonyManager.PHONE_TYPE_NONE:
                return "None: " + id;
            case TelephonyManager.PHONE_TYPE_GSM:
                return "GSM: IMEI=" + id;
            case TelephonyManager.PHONE_TYPE_CDMA:
                return "CDMA: MEID/ESN=" + id;
            default:
                return "UNKNOWN: ID=" + id;
        }
    }

    // Replaces every non-overlapping occurrence of `pattern`, scanning left to right. `s` marks
    // where the unconsumed tail starts. For example, "aXbXc" with pattern "X" and replacement "-"
    // gives "a-b-c".
    public static String replace(String str, String pattern, String replace) {
        int s = 0;
        int e = 0;
        StringBuilder result = new StringBuilder();
        // `indexOf` from `s` finds the next match at or after the end of the previous one, so a
        // replacement that contains the pattern is never rescanned.
        while ((e = str.indexOf(pattern, s)) >= 0) {
            result.append(str.substring(s, e));
            result.append(replace);
            s = e + pattern.length();
        }
        // Appends the tail after the last match, or the whole string when there was no match.
        result.append(str.substring(s));
        return result.toString();
    }

    // Each pattern in turn is replaced throughout the text left by the patterns before it.
    public static String replaceAll(String str, String pattern[], String replace[]) {
        // `replace` must have at least as many entries as `pattern`. Example: "abc" with patterns
        // ["a","b"] and replacements ["b","c"] first gives "bbc", then "ccc", because the second
        // pass sees the first pass's output.
        int s = 0;
        int e = 0;
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < pattern.length; i++) {
            while ((e = str.indexOf(pattern[i], s)) >= 0) {
                result.append(str.substring(s, e));
                result.append(replace[i]);
                s = e + pattern[i].length();
            }
            // After each pattern, the rebuilt text becomes the new input, and the builder and
            // cursor are reset so the next pattern starts from index 0.
            result.append(str.substring(s));
            str = result.toString();
            result.setLength(0);
            s = 0;
        }
        // By this point `s` is 0 and the builder is empty, so this appends the fully replaced
        // string. With an empty `pattern` array, it returns `str` unchanged.
        result.append(str.substring(s));
        return result.toString();
    }

    // Makes a view unable to take focus or clicks, so an `EditText` becomes read-only to touch;
    // `showSoftInput` turns focusability back on but not clickability.
    public static void EditTextEditFalse(View view) {
        view.setFocusable(false);
        view.setClickable(false);
        view.setFocusableInTouchMode(false);
    }

    // Rounds a price to the nearest multiple of 0.05 by scaling, rounding to a whole number and
    // scaling back.
    public static double Round_price(double price) {

        float n = 2;// 2 decimal places
        float m = 5;// round to the nearest multiple of 0.05
        // `p` = 10^2 / 5 = 20. Each unit of `price * p` is one 0.05 step.
        double p = (float) (Math.pow(10, n) / m);
        // Example: 12.34 × 20 = 246.8, which rounds to 247, and 247 / 20 = 12.35. `Math.round`
        // rounds halves up, so 12.325 × 20 = 246.5 becomes 247 and gives 12.35.
        return Math.round(price * p) / p;

    }


    // Splits the text on single spaces and turns each token containing "U+" into the character for
    // that hexadecimal code point. Other tokens are kept as they are. Example: "U+41, x" gives "A,
    // x". Empty input gives an empty string.
    public static String emojiIconsConvert(String mEmoji) {

        StringBuilder mEmojiBuilder = new StringBuilder();

        if (mEmoji.length() > 0) {
            String mSplitArray[] = mEmoji.split(" ");

            for (int j = 0; j < mSplitArray.length; j++) {
                // Commas are removed before parsing so that "U+41," parses. The original token is
                // checked again below to put the comma back after the converted character.
                String mEmojiString = mSplitArray[j].trim().replace(",", "");
                if (mEmojiString.contains("U+")) {
                    // The remaining text is parsed as base 16; anything that is not valid hex
                    // throws `NumberFormatException`.
                    int unicode = Integer.valueOf(mEmojiString.trim().replace("U+", ""), 16);
                    mEmojiBuilder.append(" ").append(Methods.getEmijoByUnicode(unicode));
                    // Tokens that are not converted keep their commas through the trimmed
                    // original. Each token is prefixed with a space, and the final `trim` removes
                    // the leading one.
                    if (mSplitArray[j].contains(",")) {
                        mEmojiBuilder.append(",");
                    }
                } else {
                    mEmojiBuilder.append(" ").append(mSplitArray[j].trim());
                }
            }
        }

        return mEmojiBuilder.toString().trim();

    }

    public static String getEmijoByUnicode(int unicode) {
        return new String(Character
                .toChars(unicode));
    }


    // Downloads a URL into a file in one buffer sized from the Content-Length header. It returns
    // true only when the read, write and close all complete; any `IOException` leaves the result
    // false.
    private static boolean downloadFile(String myURL, File outputFile) {
        boolean res = false;
        try {
            URL url = new URL(myURL);

            URLConnection urlConnection = url.openConnection();

            // A separate connection is opened just to read the header; the data itself is read
            // through `openStream` below, which opens another connection.
            int lengthOfFile = urlConnection.getContentLength();

            DataInputStream stream = new DataInputStream(url.openStream());

            byte[] buffer = new byte[lengthOfFile];
            // `readFully` needs exactly `lengthOfFile` bytes. A shorter body throws
            // `EOFException`, which the catch turns into a false result.
            stream.readFully(buffer);
            stream.close();


            DataOutputStream fos = new DataOutputStream(new FileOutputStream(outputFile));
            fos.write(buffer);
            fos.flush();
            fos.close();
            res = true;
        } catch (IOException ignored) {
        }

        return res;

    }

    // Deletes depth-first: children are removed before their directory, because `File.delete` does
    // not remove a directory that still has entries.
    public static boolean DeleteImgRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                DeleteImgRecursive(child);

        // Only the result for the top-level path is returned; failures on children are not
        // reported separately.
        return fileOrDirectory.delete();
    }

    // English ordinal suffix for an integer: 1 gives "st", 22 gives "nd", 103 gives "rd", and 11,
    // 12, 13, 111 and 112 give "th".
    public static String getNumberSuffix(final int n) {
        String suffix = "th";
        // Numbers ending in 11 to 13 skip the switch and keep "th". For example, 112 % 100 = 12
        // keeps "th", while 21 % 100 = 21 goes on, and 21 % 10 = 1 gives "st". For negatives, the
        // remainders are negative, match no case, and give "th".
        if (n % 100 < 11 || n % 100 > 13) {
            switch (n % 10) {
                case 1:
                    suffix = "st";
                    break;
                case 2:
                    suffix = "nd";
                    break;
                case 3:
                    suffix = "rd";
                    break;
            }
        }
        return suffix;
    }

    // Scales by the screen's horizontal physical dpi over 160, not by the logical `density`.
    // Example: with an xdpi of 320, 10 dp gives 20 px. The result is rounded to the nearest pixel.
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * (context.getResources()
                .getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    // Inverse of `dpToPx`, using the same xdpi/160 factor. With an xdpi of 320, 45 px gives 22.5,
    // which rounds to 23.
    public static int pxToDp(Activity activity, float px) {
        return Math.round(px / (activity.getResources()
                .getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public static int pxToDp(Activity activity, int px) {
        return Math.round(px / (activity.getResources()
                .getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    // Unlike `dpToPx`, this uses the framework's dip conversion, which is based on the logical
    // display density, and returns the unrounded float.
    public static float getFloatFromDp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public static int getIntFromDp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    // Converts from any `TypedValue` unit using the system-wide display metrics, so no Context is
    // needed. The float result is truncated toward zero by the cast.
    public static int getIntFromAnyUnit(int complex_unit, float value) {
        return (int) TypedValue.applyDimension(complex_unit, value, Resources.getSystem().getDisplayMetrics());
    }

    // On API 23 and above, the Context method is used; older releases fall back to the `Resources`
    // call. The Activity overload is picked when the argument's static type is `Activity` and
    // behaves the same as the Context one.
    public static final int getColor(Activity context, int id) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.M) {
            return context.getColor(id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    public static final int getColor(Context context, int id) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.M) {
            return context.getColor(id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    // From API 21, the drawable is loaded with the context's theme so themed attributes resolve;
    // earlier releases use the theme-less call.
    public static final Drawable getDrawable(Context context, int id) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(id, context.getTheme());
        } else {
            return context.getResources().getDrawable(id);
        }
    }

    // Returns a copy of the bitmap with 5 px rounded corners. A rounded rectangle is drawn as a
    // mask on a transparent ARGB_8888 canvas, then the bitmap is drawn over it with SRC_IN, so
    // only pixels inside the mask keep their colour.
    public static Bitmap getRoundedCornerImage(Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        final float roundPx = 5;

        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so the corners left outside the rounded
        // rectangle end up transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the destination already has alpha. This clips the
        // image to the rounded shape drawn just before, which is why the mask must be drawn first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    // Wraps the bitmap as a drawable without changing its shape. On API 23 and above, the
    // resources are passed so the drawable uses the screen density.
    public static final Drawable getRoundedBitmapDrawable(Activity activity, Bitmap drawable) {
        final int version = android.os.Build.VERSION.SDK_INT;
        if (version >= android.os.Build.VERSION_CODES.M) {
            return new BitmapDrawable(activity.getResources(), drawable);
        } else {
            return new BitmapDrawable(drawable);
        }
    }

    // Sets a `ListView`'s height to fit all of its rows, for lists placed where they cannot scroll
    // on their own. It does nothing when no adapter is set.
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Items are measured at most as wide as the list currently is; before the list has been
        // laid out, `getWidth` is 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
        int i = 0;
        int height;
        for (; i < listAdapter.getCount(); i++) {
            // A null `convertView` makes the adapter build a fresh view for every row, so each row
            // is measured separately.
            View listItem = listAdapter.getView(i, null, listView);
            if (listItem != null) {
                // Give the item wrap-content params before measuring it.
                listItem.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                // A height spec of 0 equals `UNSPECIFIED` with size 0, which lets each row report
                // its natural height.
                listItem.measure(desiredWidth, 0);
                height = listItem.getMeasuredHeight();
                totalHeight += height;
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. Example: three 100 px rows, 10 px top and
        // bottom padding and a 2 px divider give 20 + 300 + 4 = 324, and 354 once the 30 below is
        // added.
        height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        params.height = height + 30;  // height+30  (30 extra height)

        listView.setLayoutParams(params);
        listView.requestLayout();
    }


    // General form of the background builders above: the fill, the stroke width and colour, and a
    // separate radius for each corner, in clockwise order from top-left.
    public static GradientDrawable set_drawable_background(int background_color, int stroke_color, int stroke_width, float topLeft_Radius, float topRight_Radius, float bottomRight_Radius, float bottomLeft_Radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(background_color);
        gradientDrawable.setStroke(stroke_width, stroke_color);
        gradientDrawable.setCornerRadii(new float[]{topLeft_Radius, topLeft_Radius, topRight_Radius, topRight_Radius, bottomRight_Radius, bottomRight_Radius, bottomLeft_Radius, bottomLeft_Radius});
        return gradientDrawable;
    }

    // Attaches a watcher that strips leading and trailing whitespace as the user types; spaces
    // between words are kept.
    public static void restricted_Insert_space(EditText editText) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Acts only when a space is present and trimming would change the text. The
                // `setText` below fires this watcher again, but the trimmed text equals its own
                // trim, so the second call does nothing and no loop forms.
                if (s.toString().contains(" ") && !s.toString().equals(s.toString().trim())) {
                    // Replacing the text resets the cursor, so the selection is moved to the end
                    // of the trimmed text right after.
                    editText.setText(editText.getText().toString().trim());
                    editText.setSelection(editText.getText().toString().trim().length());
                }
            }
        });
    }


    // Hides the keyboard only when some view in the activity has focus, since that view's window
    // token is needed for the hide call.
    public static void HideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // If the input method is currently accepting text, it is also toggled with
            // `HIDE_NOT_ALWAYS` before the token-based hide below.
            if (mInputMethodManager.isAcceptingText()) {
                mInputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            }
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    // Focuses the field, then asks for the keyboard 300 ms later on the view's message queue,
    // giving the focus change time to take effect first.
    public static void ShowSoftKeyboard(final Activity activity, final EditText editText) {

        editText.requestFocus();
        // Because the request is posted, this method returns before the keyboard is asked for; the
        // activity and field are captured by the `Runnable` until it runs.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }

    // Always calls the hide method, even with no focused view.
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) view = new View(activity);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // Turns focusability back on first, which undoes `EditTextEditFalse`, because `requestFocus`
    // fails on a view that is not focusable. It then asks for the keyboard right away, with no
    // delay.
    public static void showSoftInput(EditText editText, Context context) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    // Has no effect below API 21.
    public static void setStatusBarColor(final Activity context, final int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = context.getWindow();
            // The translucent status flag is cleared and the system bar background flag is set,
            // because the window only paints a colour set by `setStatusBarColor` when it draws the
            // bar background itself.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static boolean isKeyboardShown(View rootView) {
        final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 128;

        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        // The 128 dp threshold is converted with the logical density; for example, at a density of
        // 2.0 the keyboard counts as shown once more than 256 px of the root view are hidden.
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        /* heightDiff = part of the root view below the visible display frame */
        int heightDiff = rootView.getBottom() - r.bottom;
        /* Threshold size: dp to pixels, multiply with display density */
        return heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * dm.density;
    }

    // Reports whether the device runs API 23 or later. As a side effect, it sets
    // `AppConstants.isMarshmallow` to true on such devices; it never sets the flag to false.
    public static boolean isMarshmallow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppConstants.isMarshmallow = true;
            return true;
        } else
            return false;
    }

    public static String[] removeCommaSeparation(CustomTextInputLayout textInputLayout) {
        String[] arrays = new String[0];
        // The emptiness check trims, but the split uses the untrimmed text. Only the exact
        // separator ", " divides items, so "a,b" stays one element. Empty or blank input returns a
        // zero-length array.
        if (textInputLayout.getEditText().getText().toString().trim().length() > 0)
            arrays = textInputLayout.getEditText().getText().toString().split(", ");
        return arrays;
    }

    public static List<String> getListFromString(CustomTextView customTextView) {
        List<String> arrayList = new ArrayList<>();
        // Unlike `removeCommaSeparation`, there is no trim here, so whitespace-only text becomes a
        // one-element list. Only empty text gives an empty list.
        String[] arrays = new String[0];
        if (!customTextView.getText().toString().isEmpty())
            arrays = customTextView.getText().toString().split(", ");
        if (arrays.length > 0)
            arrayList.addAll(Arrays.asList(arrays));

        return arrayList;
    }

    // Prefixes the field's number with the currency and grouping-formats it, for example, "SGD
    // 1,234". It is skipped when the field is empty or already starts with the currency, so
    // calling it twice does not prefix twice.
    public static void setCurrencyFormat(CustomTextInputLayout textInputLayout, String currency) {
        if (!Validate.isEditTextEmpty(textInputLayout.getEditText())) {
            if (!textInputLayout.getEditText().getText().toString().startsWith(currency)) {
                // The raw text must parse as a double; anything else, such as text already
                // carrying another prefix, throws `NumberFormatException`.
                textInputLayout.getEditText().setText(String.format("%s %s", currency, GetFormatedNumber.GetFormatedNumber(Double.valueOf(textInputLayout.getEditText().getText().toString()))));
            }
        }
    }

    // Formats with English grouping and exactly two decimals, for example, 1234.5 with prefix " "
    // and currency "$" gives "$ 1,234.50". A null currency falls back to the `R.string.sgd`
    // resource. `NumberFormat` rounds half-even at the second decimal.
    public static String getNumberFormatText(Context context, Double value, String currencyPrefix, String currency) {
        NumberFormat formatter = NumberFormat.getInstance(Locale.ENGLISH);
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);

        return (currency == null ? context.getResources().getString(R.string.sgd) : currency) + currencyPrefix + formatter.format(value);
    }

    // Parses the string first, so non-numeric text throws `NumberFormatException` and null throws
    // `NullPointerException`.
    public static String getNumberFormatText(Context context, String value, String currencyPrefix, String currency) {
        return getNumberFormatText(context, Double.parseDouble(value), currencyPrefix, currency);
    }

    // Undoes `setCurrencyFormat`: every character other than a digit or a dot is removed, then the
    // whole-number part is written back.
    public static void removeCurrencyFormat(CustomTextInputLayout textInputLayout) {
        if (textInputLayout.getEditText().getText().toString().trim().length() == 0)
            return;

        // Example: "SGD 1,234.56" becomes "1234.56" here. Any dots in the prefix would also be
        // kept and break the parse.
        String value = textInputLayout.getEditText().getText().toString().replaceAll("[^\\d.]", "");

        // The cast to long drops the fraction toward zero, so "1234.56" is written back as "1234".
        textInputLayout.getEditText().setText(String.valueOf(((long) Double.parseDouble(value))));
    }

    // Joins the titles' names with ", ". The trailing two characters are cut from the builder. An
    // empty list gives "".
    public static String getCommaSeparatedString(List<Title> list) {
        StringBuilder titles = new StringBuilder();
        for (Title title : list) {
            titles.append(title.getName()).append(", ");
        }

        return titles.length() > 0 ? titles.substring(0, titles.length() - 2) : "";
    }

    // Joins only the non-null, non-empty arguments. For example, ("a", null, "", "b") gives "a,
    // b". Whitespace-only strings are kept.
    public static String getCommaSeparateString(String... text) {
        StringBuilder string = new StringBuilder("");
        for (int i = 0; i < text.length; i++) {
            if (text[i] != null && !text[i].isEmpty()) {
                string.append(string.length() == 0 ? text[i] : (", " + text[i]));
            }
        }
        return string.toString();
    }

    public static String getStringbeforeComma(String text) {
        String string = "";

        if (text != null && !text.isEmpty()) {
            if (text.contains(",")) {

            }
        }
        return string;
    }

    // Falls back to `defaultValue` for null or blank text. Otherwise it returns the original text
    // with its surrounding spaces intact.
    public static String getDefaultString(String text, String defaultValue) {
        return text == null || text.trim().isEmpty() || text.trim().length() <= 0 ? defaultValue : text;
    }

    // Builds two lines: the title, upper-cased in the default locale, then the value. The value
    // alone gets 1.2× size, normal style and the dark gray colour; the title line keeps the view's
    // own styling.
    public static SpannableStringBuilder setSpannableTitleValue(Context context, String title, String value) {
        String s1 = title.toUpperCase() + "\n";

        SpannableStringBuilder s2 = new SpannableStringBuilder(s1 + value);
        // The span starts at the length of `s1`, which includes the newline, so it covers exactly
        // the value part.
        s2.setSpan(new RelativeSizeSpan(1.2f), s1.length(), (s1 + value).length(), 0);
        s2.setSpan(new StyleSpan(Typeface.NORMAL), s1.length(), (s1 + value).length(), 0);
        s2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray_dark_color)), s1.length(), (s1 + value).length(), 0);
        return s2;
    }

    // Joins two strings and styles each part separately. A null typeface, a size of 0 or a colour
    // of 0 means no span is set for that attribute, so a fully transparent colour (0) cannot be
    // applied this way.
    public static SpannableString getFormattedString(String firstString, String secondString, Typeface firstStringTypeface, Typeface secondStringTypeface, int firstStringColor, int secondStringColor, float firstStringFontSize, float secondStringFontSize) {
        SpannableString spannableString = new SpannableString(firstString + secondString);

        if (firstStringTypeface != null) {
            // The typeface spans are exclusive-inclusive, so text typed at the end of the second
            // part takes on the second typeface.
            spannableString.setSpan(new CustomTypefaceSpan("", firstStringTypeface), 0, (firstString).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        if (secondStringTypeface != null) {
            spannableString.setSpan(new CustomTypefaceSpan("", secondStringTypeface), firstString.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // The sizes are relative to the view's text size: 1.5 makes that part 50% larger, and 0 is
        // used to mean "leave unchanged".
        if (firstStringFontSize != 0) {
            spannableString.setSpan(new RelativeSizeSpan(firstStringFontSize), 0, firstString.length(), 0);
        }

        if (secondStringFontSize != 0) {
            spannableString.setSpan(new RelativeSizeSpan(secondStringFontSize), firstString.length(), spannableString.length(), 0);
        }

        // The colours are ARGB ints, not resource ids, so callers resolve resources before passing
        // them in.
        if (firstStringColor != 0) {
            spannableString.setSpan(new android.text.style.ForegroundColorSpan(firstStringColor), 0, firstString.length(), 0);
        }

        if (secondStringColor != 0) {
            spannableString.setSpan(new android.text.style.ForegroundColorSpan(secondStringColor), firstString.length(), spannableString.length(), 0);
        }
        return spannableString;
    }

    // Scales the whole string by `size` relative to the view's text size.
    public static SpannableString setFontSize(String fontSizedValue, float size) {
        SpannableString spannableString = new SpannableString(fontSizedValue);
        spannableString.setSpan(new RelativeSizeSpan(size), 0, fontSizedValue.length(), 0);

        return spannableString;
    }

    // Applies the typeface to the whole string through the app's `CustomTypefaceSpan`.
    public static SpannableString setTypeface(String value, Typeface typeface) {
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new CustomTypefaceSpan("", typeface), 0, value.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    // Upper-cases only the first character and leaves the rest unchanged. The input must have at
    // least one character; an empty string throws `StringIndexOutOfBoundsException`.
    public static String setCapSentence(String capSentence) {
        return capSentence.substring(0, 1).toUpperCase() + capSentence.substring(1);
    }

    // Maps an order status code to its label: "0" pending, "1" confirmed, "2" completed, "3"
    // cancelled, "4" out_of_delivery, "5" label_in_kitchen. Any other code gives "". A null status
    // throws.
    public static String setStatus(Context context, String status) {
        String currentOrderStatus = "";

        currentOrderStatus += status.equalsIgnoreCase("0") ? context.getResources().getString(R.string.pending) :
                (status.equalsIgnoreCase("3") ? context.getResources().getString(R.string.cancelled) :
                        (status.equalsIgnoreCase("2") ? context.getResources().getString(R.string.completed) :
                                (status.equalsIgnoreCase("1") ? context.getResources().getString(R.string.confirmed) :
                                        (status.equalsIgnoreCase("4") ? context.getResources().getString(R.string.out_of_delivery) :
                                                (status.equalsIgnoreCase("5") ? context.getResources().getString(R.string.label_in_kitchen) : "")))));

        return currentOrderStatus;
    }

    // Sale type code to label: "1" dine_in, "2" take_out, "3" delivery, "4" reservation. A null
    // context, a null or empty value, or an unknown code gives "".
    public static String getSaleTypeText(Context context, String value) {
        if (context != null && value != null && !value.isEmpty()) {
            if (value.equalsIgnoreCase("1"))
                value = context.getResources().getString(R.string.dine_in);
            else if (value.equalsIgnoreCase("3"))
                value = context.getResources().getString(R.string.delivery);
            else if (value.equalsIgnoreCase("4"))
                value = context.getResources().getString(R.string.reservation);
            else if (value.equalsIgnoreCase("2"))
                value = context.getResources().getString(R.string.take_out);
            else
                value = "";
        } else
            value = "";

        return value;
    }

    // Inverse of `getSaleTypeText`: compares the text case-insensitively against the same
    // localized labels and returns the code, or "" when none match.
    public static String getSaleTypeCode(Context context, String saleTypeText) {
        String value = "";
        if (saleTypeText != null && !saleTypeText.isEmpty()) {
            if (saleTypeText.equalsIgnoreCase(context.getResources().getString(R.string.dine_in)))
                value = "1";
            else if (saleTypeText.equalsIgnoreCase(context.getResources().getString(R.string.delivery)))
                value = "3";
            else if (saleTypeText.equalsIgnoreCase(context.getResources().getString(R.string.reservation)))
                value = "4";
            else if (saleTypeText.equalsIgnoreCase(context.getResources().getString(R.string.take_out)))
                value = "2";
        }
        return value;
    }

    // Picks the headline for the order tracking screen from the status, using reservation wording
    // when `saleType` is "4". It returns "" when the context, status or outlet name is missing, or
    // when the status is unknown.
    public static String getTrackOrderTitle(Context context, String status, String outletName, String saleType) {
        if (context != null && status != null && !status.isEmpty() && outletName != null) {

            if (status.equalsIgnoreCase("0")) {
                // `saleType` is not null-checked, so it must be non-null whenever the status is
                // one of the codes handled here.
                if (!saleType.equalsIgnoreCase("4"))
                    return context.getResources().getString(R.string.label_placed_order_successfully);
                else if (saleType.equalsIgnoreCase("4"))
                    return context.getResources().getString(R.string.label_placed_reservation_successfully);

            } else if (status.equalsIgnoreCase("3"))
                return (!saleType.equalsIgnoreCase("4") ? context.getResources().getString(R.string.label_order_has_been_cancelled) : context.getResources().getString(R.string.label_reservation_has_been_cancelled));

            else if (status.equalsIgnoreCase("2"))
                return (!saleType.equalsIgnoreCase("4") ? context.getResources().getString(R.string.label_order_has_been_completed) : context.getResources().getString(R.string.label_reservation_has_been_completed));

            else if (status.equalsIgnoreCase("1")) {
                // For a confirmed status, the "#" placeholder in the resource text is replaced
                // with the outlet name; for example, "Confirmed with #" becomes "Confirmed with
                // <outletName>".
                if (!saleType.equalsIgnoreCase("4"))
                    return context.getResources().getString(R.string.label_order_confirmed_with).replace("#", outletName);
                else if (saleType.equalsIgnoreCase("4"))
                    return context.getResources().getString(R.string.label_reservation_confirmed_with).replace("#", outletName);

            } else if (status.equalsIgnoreCase("4"))
                return context.getResources().getString(R.string.label_driver_is_on_the_way);

            else if (status.equalsIgnoreCase("5"))
                return context.getResources().getString(R.string.label_food_is_being_prepared);

        }
        return "";
    }


    // "1" becomes the upper-cased cash label and "2" the upper-cased online label. Unlike the
    // other mappers, any other value is returned unchanged rather than as "".
    public static String setPaymentType(Context context, String value) {
        if (value.equalsIgnoreCase("1"))
            value = context.getResources().getString(R.string.cash).toUpperCase();
        else if (value.equalsIgnoreCase("2"))
            value = context.getResources().getString(R.string.online).toUpperCase();
        return value;
    }

    // Joins outlet ids with a bare comma and no space, for example, "3,7,9". A null or empty list
    // gives "".
    public static String getCommaSeparatedIds(List<Outlet> outletList) {
        StringBuilder outletListString = new StringBuilder("");
        if (outletList != null) {
            for (int i = 0; i < outletList.size(); i++) {
                outletListString.append(i == 0 ? outletList.get(i).getOutlet_id() : "," + outletList.get(i).getOutlet_id());
            }
        }

        return outletListString.toString();
    }

    // True only for a non-null string with at least one non-whitespace character.
    public static boolean isNotNullNotEmpty(String text) {
        return text != null && !text.trim().isEmpty();
    }

    // Checks only for null. Overload resolution picks this version whenever the argument's static
    // type is not `String`, so a blank string passed as `Object` counts as non-empty.
    public static boolean isNotNullNotEmpty(Object text) {
        return text != null;
    }

    // Joins the entries with "/" and removes the trailing separator; an empty list gives "".
    public static String getSlashSeparatedString(List<String> ingredientsList) {
        StringBuilder titles = new StringBuilder();
        for (String title : ingredientsList) {
            titles.append(title).append("/");
        }

        return titles.length() > 0 ? titles.substring(0, titles.length() - 1) : "";
    }


    // Stops the user from dragging the app bar by touching it. The layout params must be
    // `CoordinatorLayout.LayoutParams`, or the cast throws.
    public static void disableAppBarDrag(AppBarLayout appBarLayout) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout
                .getLayoutParams();
        // Installs a fresh `AppBarLayout.Behavior`, which replaces any behavior set before, then
        // gives it a drag callback that always refuses.
        params.setBehavior(new AppBarLayout.Behavior());
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
        }
    }

    // Sets the image only when the view exists, so callers can pass views that may be absent.
    public static void setImageResource(ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    // Applies one visibility value, such as `View.GONE`, to every view given. Each element must be
    // non-null; only the array itself is checked.
    public static void setVisibility(int visibility, View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                view.setVisibility(visibility);
            }
        }
    }

    // Pairs texts with views by index and makes each view visible and clickable or not. If the
    // arrays differ in length or either is empty or null, nothing is changed at all.
    public static void setTexts(String[] text, boolean isClickable, TextView... textViews) {
        if (text != null && textViews != null && text.length > 0
                && textViews.length > 0 && text.length == textViews.length) {
            for (int i = 0, textViewsLength = textViews.length; i < textViewsLength; i++) {
                TextView textView = textViews[i];
                textView.setVisibility(View.VISIBLE);
                textView.setText(text[i]);
                textView.setClickable(isClickable);
            }
        }
    }

}
