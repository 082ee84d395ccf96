package com.melnevo.android.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Small view helpers.
 */
public class ViewUtils {

    public static void toggleVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Loads the image at url into imageView with Glide, showing placeholder while loading and
     * error when the load fails (an empty url always fails).
     */
    public static void loadImage(Activity activity, boolean isCenterCrop, String url, int placeholder, int error, ImageView imageView) {
        DrawableRequestBuilder<String> request = Glide.with(activity).load(url).placeholder(placeholder).error(error);
        if (isCenterCrop)
            request = request.centerCrop();
        request.into(imageView);
    }
}
