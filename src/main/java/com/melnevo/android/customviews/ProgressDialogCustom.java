/*
 * Builds its whole layout in code in the constructor: a white, padded vertical panel holding an
 * indeterminate spinner, a hidden horizontal bar and a hidden message. Neither a tap outside nor
 * the back button closes it. The window background is made transparent so only the panel shows.
 * setMessage shows or hides the message text, and setProgress reveals the bar and sets its value.
 */
package com.melnevo.android.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Blocking progress dialog: a spinner with an optional message under it. setProgress adds a bar
 * that shows a percentage (0 to 100).
 */
public class ProgressDialogCustom extends Dialog {

    private final ProgressBar progressBar;
    private final CustomTextView ctvMessage;

    public ProgressDialogCustom(Activity activity) {
        super(activity);
        // Must come before setContentView, because Dialog rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The user cannot dismiss it; the task that showed it dismisses it when done.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.WHITE);

        // This spinner is always visible; the horizontal bar below it is extra.
        content.addView(new ProgressBar(activity));

        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 makes each setProgress value a percentage.
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        content.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        ctvMessage = new CustomTextView(activity);
        ctvMessage.setGravity(Gravity.CENTER);
        ctvMessage.setPadding(0, padding / 2, 0, 0);
        ctvMessage.setVisibility(View.GONE);
        content.addView(ctvMessage);

        setContentView(content);
        if (getWindow() != null) {
            // Without this the default dialog frame would show around the white panel.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setMessage(String message) {
        ctvMessage.setText(message);
        // A null or empty message hides the text view, so no empty gap is left under the spinner.
        ctvMessage.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setProgress(int progress) {
        progressBar.setVisibility(View.VISIBLE);
        // ProgressBar clamps values outside 0 to 100. Once shown, the bar stays visible.
        progressBar.setProgress(progress);
    }
}
