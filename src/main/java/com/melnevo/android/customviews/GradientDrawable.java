/*
 * Builds a platform GradientDrawable with a fill color, a stroke of the given width and color, and
 * a separate radius for each corner.
 */
package com.melnevo.android.customviews;

public class GradientDrawable {

    public static android.graphics.drawable.GradientDrawable setDrawableBackGround(int circleColor, int cornerColor, int cornerWidth, float topLeftRadius,
                                                       float topRightRadius, float bottomRightRadius, float bottomLeftRadius){
        android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
        drawable.setColor(circleColor);
        drawable.setStroke(cornerWidth, cornerColor);
        // setCornerRadii expects an x and a y radius per corner, clockwise from top-left, so
        // repeating each value gives circular corners.
        drawable.setCornerRadii(new float[] {topLeftRadius,topLeftRadius,topRightRadius,topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        return drawable;
    }

}
