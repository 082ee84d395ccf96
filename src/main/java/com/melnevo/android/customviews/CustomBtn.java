package com.melnevo.android.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.melnevo.android.typefacehandler.TypeFaceInstance;

/**
 * Button in the app's fonts: bold when android:textStyle is bold, regular otherwise.
 */
public class CustomBtn extends AppCompatButton {

    public CustomBtn(Context context) {
        super(context);
        initTypeface();
    }

    public CustomBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public CustomBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface();
    }

    private void initTypeface() {
        Typeface current = getTypeface();
        setTypeface(current != null && current.isBold() ? TypeFaceInstance.BOLD : TypeFaceInstance.REGULAR);
    }

    /**
     * TypeFaceInstance.REGULAR, BOLD or MEDIUM (the first two equal Typeface.NORMAL and BOLD).
     */
    public void setTypeface(int style) {
        setTypeface(CustomTextView.getFont(getContext(), style));
    }
}
