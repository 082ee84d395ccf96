/*
 * Checks that CustomRoundImageView reads its border stroke and each of its four corner radii from
 * its own attribute.
 */
package com.melnevo.android.customviews;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;

import com.melnevo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomRoundImageViewTest {

    @Test
    public void eachCornerAndTheBorderTakeTheirOwnAttribute() {
        // Each attribute gets a different value, so a radius read from the wrong attribute fails
        // its assertion.
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ivBorderStroke, "2")
                .addAttribute(R.attr.ivLeftTopRadius, "10")
                .addAttribute(R.attr.ivRightTopRadius, "20")
                .addAttribute(R.attr.ivRightBottomRadius, "30")
                .addAttribute(R.attr.ivLeftBottomRadius, "40")
                .build();
        CustomRoundImageView view = new CustomRoundImageView(RuntimeEnvironment.getApplication(), attributes);

        // The fields are read directly from the same package, and a delta of 0 asks for exactly
        // the number given.
        assertEquals(2, view.ivBorderStroke, 0);
        assertEquals(10, view.ivLeftTopRadius, 0);
        assertEquals(20, view.ivRightTopRadius, 0);
        assertEquals(30, view.ivRightBottomRadius, 0);
        assertEquals(40, view.ivLeftBottomRadius, 0);
    }
}
