package com.melnevo.android.customviews.Loaderviewlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Skeleton text for loading rows: while it has no text it draws a grey placeholder bar across its
 * width, one text line high; once text is set it is a plain TextView.
 */
public class LoaderTextView extends AppCompatTextView {

    private static final int PLACEHOLDER_COLOR = 0xFFE0E0E0;

    private final Paint placeholderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoaderTextView(Context context) {
        super(context);
        placeholderPaint.setColor(PLACEHOLDER_COLOR);
    }

    public LoaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        placeholderPaint.setColor(PLACEHOLDER_COLOR);
    }

    public LoaderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        placeholderPaint.setColor(PLACEHOLDER_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(getText())) {
            // The bar fills the padded area, capped at one line's height, with rounded ends.
            float top = getPaddingTop();
            float bottom = Math.min(getHeight() - getPaddingBottom(), top + getLineHeight());
            float radius = (bottom - top) / 2f;
            canvas.drawRoundRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), bottom, radius, radius, placeholderPaint);
        } else {
            super.onDraw(canvas);
        }
    }
}
