// Stand-in for com.alexvasilkov:android-commons: Views, typed view lookup and inflation.
package com.alexvasilkov.android.commons.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Views {

    private Views() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity activity, int viewId) {
        return (T) activity.findViewById(viewId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int viewId) {
        return (T) view.findViewById(viewId);
    }

    /** Inflates layoutId with parent's layout params, not attached to it. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T inflate(ViewGroup parent, int layoutId) {
        return (T) LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}
