/*
 * Clips the drawn image to a rounded rectangle with a separate radius for each corner, inset on
 * every side by a stroke width. The two constructors that take attributes read the radii and inset
 * once. Each draw then builds a clip path from those fields before the image is painted.
 */
package com.melnevo.android.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.melnevo.android.R;

public class CustomRoundImageView extends AppCompatImageView {

    /**
     * Corner radii in pixels, passed in pairs to Path.addRoundRect. They stay at 8 when the
     * attribute is absent, and also under the context-only constructor, which never reads
     * attributes.
     */
    float ivLeftTopRadius = 8;
    float ivRightTopRadius = 8;
    float ivRightBottomRadius = 8;
    float ivLeftBottomRadius = 8;
    float ivBorderStroke = 0;

    private Path path;
    private RectF rect;

    public CustomRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public CustomRoundImageView(Context context) {
        super(context);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CustomRoundImageView, 0, 0);
        // Attributes are read by index into the styleable array. Radii fall back to 8 and the
        // inset falls back to 0.
        ivLeftTopRadius = typedArray.getFloat(2, 8);
        ivRightTopRadius = typedArray.getFloat(4, 8);
        ivRightBottomRadius = typedArray.getFloat(3, 8);
        ivLeftBottomRadius = typedArray.getFloat(1, 8);
        ivBorderStroke = typedArray.getFloat(0, 0);
        typedArray.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        path = new Path();
        // The clip rectangle is inset by the stroke on each side: a 100-pixel-wide view with
        // stroke 4 spans x from 4 to 96.
        rect = new RectF(ivBorderStroke, ivBorderStroke, getWidth() - ivBorderStroke, getHeight() - ivBorderStroke);
        path.addRoundRect(rect, new float[]{ivLeftTopRadius, ivLeftTopRadius,
                ivRightTopRadius, ivRightTopRadius, ivRightBottomRadius, ivRightBottomRadius, ivLeftBottomRadius,
                ivLeftBottomRadius}, Path.Direction.CW);
        // Clipping must come before super.onDraw so the image is painted only inside the rounded
        // path; doing it afterwards would leave the image unclipped.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }


}
