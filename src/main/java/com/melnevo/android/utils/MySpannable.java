package com.melnevo.android.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.core.content.ContextCompat;

import com.melnevo.android.R;

/**
 * A clickable span drawn in the theme color, underlined or not; the caller supplies onClick.
 */
public abstract class MySpannable extends ClickableSpan {

    private final Context context;
    private final boolean isUnderline;

    public MySpannable(Context context, boolean isUnderline) {
        this.context = context;
        this.isUnderline = isUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(isUnderline);
        ds.setColor(ContextCompat.getColor(context, R.color.ThemeColor));
    }
}
