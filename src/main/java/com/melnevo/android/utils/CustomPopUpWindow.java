/*
 * Builds a status banner from the shared toast layout and adds it straight to the window manager,
 * at the top of the screen across its full width, outside any activity layout. The constructor
 * does all the work: it fills the title, message and icon, adds the view, then sets up two ways to
 * remove it, a tap or a 3000 ms timer. Both removals act on the same rootView, and the timer
 * checks attachment first.
 */
package com.melnevo.android.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.melnevo.android.R;
import com.melnevo.android.typefacehandler.TypeFaceInstance;

public class CustomPopUpWindow {
    private View rootView;
    private final WindowManager windowManager;

    /**
     * Must run on a thread with a Looper, since the no-argument Handler below binds to the calling
     * thread's looper; showError only picks the icon, and the title is shown either way.
     */
    public CustomPopUpWindow(
            Context context,
            String title,
            String message,
            boolean showError
    ) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.custom_toast_layout, null);

        TextView popupTitle = rootView.findViewById(R.id.toast_txtvw);
        ImageView imgPopupTitle = rootView.findViewById(R.id.iv_close);
        TextView txtSubTitle = rootView.findViewById(R.id.tv_title);
        popupTitle.setText(message);
        popupTitle.setTypeface(TypeFaceInstance.getRegularFont(context));
        if (showError) {
            imgPopupTitle.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_remove_media));
            txtSubTitle.setText(title);
        } else {
            imgPopupTitle.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cb_selected));
            txtSubTitle.setText(title);
        }

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // A system alert window has no activity token and needs the draw-over-other-apps
        // permission.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.gravity = Gravity.START | Gravity.TOP;

        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // A failed add is only printed, so the constructor still installs the tap listener and the
        // timer.
        try {
            if (windowManager != null) {
                windowManager.addView(rootView, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (windowManager != null) {
                    windowManager.removeViewImmediate(rootView);
                }
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may already have been closed by a tap
                if (windowManager != null && ViewCompat.isAttachedToWindow(rootView)) {
                    windowManager.removeViewImmediate(rootView);
                }
            }
        }, 3000);
    }
}
