/*
 * Adds no behaviour: each constructor passes its arguments straight to RelativeLayout, so child
 * placement follows that class's layout rules.
 */
package com.melnevo.android.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The app's RelativeLayout, used as a field container in forms.
 */
public class CustomRelativeLayout extends RelativeLayout {

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this form and hands the XML attributes on unchanged.
     */
    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
