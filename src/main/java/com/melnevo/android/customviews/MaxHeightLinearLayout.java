package com.melnevo.android.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melnevo.android.R;
import com.melnevo.android.utils.Methods;
import com.melnevo.android.utils.ScreenUtils;

/**
 * LinearLayout whose measured height never exceeds a fixed share of the screen height.
 */
public class MaxHeightLinearLayout extends LinearLayout {

    private int maxHeightDp;
    private Context context;
    public MaxHeightLinearLayout(Context context) {
        super(context);
        this.context = context;
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,R.styleable.MaxHeightLinearLayout,0,0);
        try {
            // Only the two-argument constructor reads this attribute. Index 0 is the styleable's
            // first attribute, defaulting to 0.
            maxHeightDp = a.getInteger(0, 0);
        } finally {
            a.recycle();
        }

    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        Methods.dpToPx(context,maxHeightDp);
        double maxHeight = ScreenUtils.getScreenHeight(context);
        // The cap is 60.9% of the screen height, for example 1218 px on a 2000 px screen. AT_MOST
        // still lets shorter content measure smaller.
        maxHeight *= 0.609;
        Methods.getIntFromDp(context,350);

        // The height is capped at a fixed share of the screen height.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int)maxHeight, View.MeasureSpec.AT_MOST);
        // Finally call the parent measure() so it can do the measurement for real.
        // The constrained height MeasureSpec that we created above will impose the
        // view's maximum height on the measuring and so we should get a
        // view whose height is correctly bounded by maximum height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Stores the maximum height of the view in dp and redraws the view.
     * @param maxHeight The newly desired maximum height for this view in dp.
     */
    public void setMaxHeightDp(int maxHeight) {
        this.maxHeightDp = maxHeight;

        invalidate();
    }
}
