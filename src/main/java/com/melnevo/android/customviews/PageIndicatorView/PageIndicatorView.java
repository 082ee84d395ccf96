/*
 * Finds its pager without any setup call. When attached, it searches each ancestor's whole
 * subtree, starting at its parent and moving outwards, and binds to the first ViewPager it meets.
 * It then registers a page listener, which updates the current dot, and an adapter listener, which
 * re-reads the current page and remeasures because the dot count may change. Detaching unregisters
 * both listeners and forgets the pager, so the next attach searches again. Measure and draw both
 * read the dot count from the adapter each time.
 */
package com.melnevo.android.customviews.PageIndicatorView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melnevo.android.R;

/**
 * A row of dots, one per page, the current one in the theme colour. No screen binds it: once
 * attached it follows the nearest ViewPager in its layout (searched from its parent outwards).
 */
public class PageIndicatorView extends View {

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private ViewPager viewPager;
    private int currentPage;

    /**
     * Kept in a field so that the same instance added on attach can be removed on detach.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            invalidate();
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
            // A new adapter can change both the page count and the current page, so both are read
            // again and the view is remeasured.
            currentPage = pager.getCurrentItem();
            requestLayout();
            invalidate();
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        int color = ContextCompat.getColor(context, R.color.ThemeColor);
        selectedPaint.setColor(color);
        unselectedPaint.setColor(ColorUtils.setAlphaComponent(color, 0x4D));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // Stops at the first ancestor whose subtree contains a pager, so a pager inside a nearer
        // container wins over one further up. Only ViewGroup ancestors are searched.
        while (viewPager == null && parent instanceof ViewGroup) {
            viewPager = findViewPager((ViewGroup) parent);
            parent = parent.getParent();
        }
        if (viewPager != null) {
            currentPage = viewPager.getCurrentItem();
            viewPager.addOnPageChangeListener(pageChangeListener);
            viewPager.addOnAdapterChangeListener(adapterChangeListener);
            requestLayout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
            // Cleared so that a reattach, for example after a recycled row is reused, looks for
            // the pager again instead of keeping a stale one.
            viewPager = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Depth-first over children in index order, checking each child before its subtree. Returns
     * the first ViewPager found, or null when there is none.
     */
    private static ViewPager findViewPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewPager) {
                return (ViewPager) child;
            }
            if (child instanceof ViewGroup) {
                ViewPager found = findViewPager((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int getPageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // e.g. 3 pages: 3 dots and 2 spaces between them.
        float contentWidth = count == 0 ? 0 : count * 2 * radius + (count - 1) * spacing;
        int width = resolveSize((int) Math.ceil(contentWidth) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // One dot diameter plus the vertical padding.
        int height = resolveSize((int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float contentWidth = count * 2 * radius + (count - 1) * spacing;
        // x starts at the first dot's centre, hence the added radius after centring the whole row.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == currentPage ? selectedPaint : unselectedPaint);
            // Centres are one diameter plus one spacing apart: 8px radius and 16px spacing put
            // them at +8, +32 and +56 from the row's left edge.
            x += 2 * radius + spacing;
        }
    }
}
