/*
 * Adds no behaviour: each constructor passes its arguments straight to AppCompatImageView, so
 * drawing and tinting come from that class.
 */
package com.melnevo.android.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The app's plain image view (icons, title-bar buttons, photos).
 */
public class CustomImageView extends AppCompatImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this form and hands the XML attributes on unchanged.
     */
    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
