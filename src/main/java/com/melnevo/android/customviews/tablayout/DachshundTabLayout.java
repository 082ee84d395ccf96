package com.melnevo.android.customviews.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The app's tab strip. Screens use only TabLayout's own API (setupWithViewPager, tab listeners,
 * custom tab views); the indicator is TabLayout's, styled by the layout.
 */
public class DachshundTabLayout extends TabLayout {

    public DachshundTabLayout(Context context) {
        super(context);
    }

    public DachshundTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DachshundTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
