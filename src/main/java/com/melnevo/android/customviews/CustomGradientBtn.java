package com.melnevo.android.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.melnevo.android.typefacehandler.TypeFaceInstance;

/**
 * The app's main action button. Its gradient comes from the background the layout gives it; the
 * text is in the app's fonts, bold when android:textStyle is bold.
 */
public class CustomGradientBtn extends AppCompatButton {

    public CustomGradientBtn(Context context) {
        super(context);
        initTypeface();
    }

    public CustomGradientBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public CustomGradientBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface();
    }

    private void initTypeface() {
        Typeface current = getTypeface();
        setTypeface(CustomTextView.getFont(getContext(),
                current != null && current.isBold() ? TypeFaceInstance.BOLD : TypeFaceInstance.REGULAR));
    }
}
