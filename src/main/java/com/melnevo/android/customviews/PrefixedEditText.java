/*
 * Shows a fixed text prefix before an EditText's input by installing a TextDrawable as its left
 * compound drawable. The drawable paints the prefix with the field's own Paint, on the first
 * line's baseline, in the prefix color chosen for the field's current state. The prefix color
 * starts as the field's text colors and can be replaced by a single color or a ColorStateList.
 */
package com.melnevo.android.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class PrefixedEditText extends AppCompatEditText {

    /**
     * Written only by the TextDrawable constructor, so getPrefix returns an empty string until
     * setPrefix is called.
     */
    private String mText = "";
    private ColorStateList mPrefixTextColor;

    public PrefixedEditText(Context context) {
        this(context, null);
    }

    public PrefixedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PrefixedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Read once here, so a later change to the field's text color does not alter the prefix
        // color unless setPrefixTextColor is called.
        mPrefixTextColor = getTextColors();
    }

    public void setPrefix(String prefix) {
        // setCompoundDrawables uses the bounds the TextDrawable sets for itself: the prefix's
        // measured width plus 2 px, with the text size as height.
        setCompoundDrawables(new TextDrawable(prefix), null, null, null);

    }

    /**
     * The new color applies on the next draw; nothing here invalidates the view.
     */
    public void setPrefixTextColor(int color) {
        mPrefixTextColor = ColorStateList.valueOf(color);
    }

    public void setPrefixTextColor(ColorStateList colors) {
        mPrefixTextColor = colors;
    }

    public String getPrefix() {
        return mText;
    }

    private class TextDrawable extends Drawable {

        public TextDrawable(String text) {
            mText = text;
            setBounds(0, 0, (int) getPaint().measureText(mText) + 2, (int) getTextSize());
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Paint paint = getPaint();
            // getDrawableState is the EditText's state, so states such as focused or disabled pick
            // the matching color. With no match, the fallback 0x000000 has zero alpha and draws
            // nothing visible.
            paint.setColor(mPrefixTextColor.getColorForState(getDrawableState(), 0x000000));

            // Draw the prefix on the baseline of the first line.
            int textHeight = getLineBounds(0, null);
            // The first line's baseline from getLineBounds is added to the top of the canvas clip
            // bounds to give the y position for drawText.
            canvas.drawText(mText, 0, canvas.getClipBounds().top + textHeight , paint);

        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return 1;
        }
    }
}
