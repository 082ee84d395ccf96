package com.melnevo.android.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;

import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.utils.Methods;

/**
 * TextView in the app's fonts. The font follows android:textStyle (bold gives the bold font,
 * anything else the regular one) and can be switched with setTypeface(int).
 */
public class CustomTextView extends AppCompatTextView {

    private static final int HALF_ALPHA = 0x80;
    private String currency;
    private boolean hasAlphaClick;

    public CustomTextView(Context context) {
        super(context);
        initTypeface();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface();
    }

    private void initTypeface() {
        // By now the super constructor has applied android:textStyle, if the layout set one.
        Typeface current = getTypeface();
        setTypeface(current != null && current.isBold() ? TypeFaceInstance.BOLD : TypeFaceInstance.REGULAR);
    }

    /**
     * Font for a style: TypeFaceInstance.BOLD (= Typeface.BOLD) and MEDIUM pick those fonts, any
     * other value the regular one.
     */
    static Typeface getFont(Context context, int style) {
        switch (style) {
            case TypeFaceInstance.BOLD:
                return TypeFaceInstance.getBoldFont(context);
            case TypeFaceInstance.MEDIUM:
                return TypeFaceInstance.getMediumFont(context);
            default:
                return TypeFaceInstance.getRegularFont(context);
        }
    }

    public void setTypeface(int style) {
        setTypeface(getFont(getContext(), style));
    }

    /**
     * Shows the amount with two decimals and grouping, after the currency, e.g. 1234.5 and "SGD"
     * give "SGD 1,234.50". A null currency falls back to the app's default currency string.
     */
    public void setNumberFormatText(double value, String currency) {
        this.currency = currency;
        setText(Methods.getNumberFormatText(getContext(), value, " ", currency));
    }

    /**
     * The amount as text, e.g. "12.5"; text that is no number throws NumberFormatException.
     */
    public void setNumberFormatText(String value, String currency) {
        this.currency = currency;
        setText(Methods.getNumberFormatText(getContext(), value, " ", currency));
    }

    /**
     * The currency last given to setNumberFormatText, null before any.
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * Must be set before setColorStateList, which reads it.
     */
    public void setHasAlphaClick(boolean hasAlphaClick) {
        this.hasAlphaClick = hasAlphaClick;
    }

    /**
     * Text in the given colour; with alpha click on, the pressed text shows it at half alpha.
     */
    public void setColorStateList(int color) {
        int pressedColor = hasAlphaClick ? ColorUtils.setAlphaComponent(color, HALF_ALPHA) : color;
        setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{pressedColor, color}));
    }
}
