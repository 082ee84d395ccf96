/*
 * Sizes and draws a row of lines from the page count of the attached pager's adapter, read on
 * every measure and draw. setViewPager stores the pager, takes its current page and registers a
 * listener. From then on, each page selection updates currentPage and redraws, so the highlighted
 * line follows swipes and setCurrentItem calls. The row is centred in the padded area and is
 * measured as exactly one stroke high.
 */
package com.melnevo.android.customviews.LinePageIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import com.melnevo.android.R;

/**
 * A row of short lines, one per page of the ViewPager given to setViewPager; the current page's
 * line is in the theme colour, the others in a faint version of it.
 */
public class LinePageIndicator extends View {

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Line length, gap and thickness are fixed at 24dp, 6dp and 3dp, converted to pixels once for
     * the screen density.
     */
    private final float lineWidth;
    private final float gapWidth;
    private final float strokeWidth;
    private ViewPager viewPager;
    private int currentPage;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineWidth = dp(24);
        gapWidth = dp(6);
        strokeWidth = dp(3);
        int color = ContextCompat.getColor(context, R.color.ThemeColor);
        selectedPaint.setColor(color);
        selectedPaint.setStrokeWidth(strokeWidth);
        // The same theme colour with alpha 0x4D out of 0xFF, about 30% opaque.
        unselectedPaint.setColor(ColorUtils.setAlphaComponent(color, 0x4D));
        unselectedPaint.setStrokeWidth(strokeWidth);
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The pager must already have its adapter; the indicator follows its page changes from here on.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Starts from the pager's current page, so a pager that is already past page 0 is shown
        // correctly before any swipe.
        currentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        // Width depends on the page count, which is known only now, so the view is measured again.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        // With no pager or no adapter the count is 0, so the view measures to its padding alone
        // and draws nothing.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // e.g. 3 pages: 3 lines and 2 gaps.
        float contentWidth = count == 0 ? 0 : count * lineWidth + (count - 1) * gapWidth;
        // resolveSize keeps this width unless the parent's spec is exact or smaller. For example,
        // 3 pages at density 2 give 3×48 + 2×12 = 168px plus padding.
        int width = resolveSize((int) Math.ceil(contentWidth) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // The height is the stroke thickness, so a line drawn on the centre y exactly fills the
        // padded height.
        int height = resolveSize((int) Math.ceil(strokeWidth) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // The row is centred in the space inside the padding.
        float contentWidth = count * lineWidth + (count - 1) * gapWidth;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f;
        // y is the vertical centre of the padded area, and each line is stroked symmetrically
        // about it.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Each line starts one line length plus one gap after the previous one: with 48px
            // lines and 12px gaps, the starts are left, left+60 and left+120.
            float start = left + i * (lineWidth + gapWidth);
            canvas.drawLine(start, y, start + lineWidth, y, i == currentPage ? selectedPaint : unselectedPaint);
        }
    }
}
