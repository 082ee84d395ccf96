/*
 * A LinearLayoutManager whose smoothScrollToPosition runs a LinearSmoothScroller at a custom
 * speed, 50 ms per inch of travel. Scroll direction still comes from the stock
 * computeScrollVectorForPosition, and all other behavior is the parent's.
 */
package com.melnevo.android.customadapters;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    /**
     * Time in milliseconds to scroll one inch; a larger value gives a slower scroll.
     */
    private static final float MILLISECONDS_PER_INCH = 50f;
    /**
     * Kept because the LinearSmoothScroller built in smoothScrollToPosition needs a Context.
     */
    private Context mContext;

    public CustomLinearLayoutManager(Context context) {
        super(context);
        mContext = context;
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mContext = context;
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;

    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // The stock smooth scroll starts first; startSmoothScroll below stops it and runs the
        // custom scroller in its place.
        super.smoothScrollToPosition(recyclerView, state, position);
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {
            // This controls the direction in which smoothScroll looks for your view
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Direction is delegated to the manager, so it follows its orientation and
                // reverseLayout setting.
                return CustomLinearLayoutManager.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            // This controls the speed your RV will scroll
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 480 dpi this is 50 / 480 ≈ 0.104 ms, so 1000 px takes
                // about 104 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
