/*
 * Builds, at construction, a horizontal row of a 1dp line, a CustomTextView title with 8dp side
 * padding, and a second 1dp line. init creates the title before either line because createLine
 * copies the title's text colour at that moment. After construction, the only way in is setText or
 * the public textView field, and neither one repaints the lines.
 */
package com.melnevo.android.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A section title centred between two horizontal lines: line, title, line. The title comes from
 * android:text or setText; the lines take the title's text colour.
 */
public class CustomLineTextView extends LinearLayout {

    /**
     * Public so callers can style the title directly; a colour set here later is not copied to the
     * lines.
     */
    public CustomTextView textView;

    public CustomLineTextView(Context context) {
        super(context);
        init(null);
    }

    public CustomLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        textView = new CustomTextView(getContext());
        int padding = dp(8);
        textView.setPadding(padding, 0, padding, 0);
        if (attrs != null) {
            // Only android:text is read from the layout attributes. getText returns null when the
            // attribute is absent, which leaves the title empty.
            TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            textView.setText(a.getText(0));
            // Recycling hands the TypedArray back to the framework once its one value has been
            // read.
            a.recycle();
        }

        // Children go in the order line, title, line, and this order gives the centred title.
        addView(createLine());
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(createLine());
    }

    private View createLine() {
        View line = new View(getContext());
        // The two lines share the width left beside the title equally.
        line.setLayoutParams(new LayoutParams(0, dp(1), 1f));
        // The colour is read once here, so the lines keep the title's colour as it was at
        // construction.
        line.setBackgroundColor(textView.getCurrentTextColor());
        return line;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
