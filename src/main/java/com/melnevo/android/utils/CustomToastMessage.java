/*
 * Shows short status messages in three ways: throttled Toasts with a custom view (red, green and
 * exit variants), PopupWindows anchored to a given view, and a view added directly through the
 * WindowManager. Each variant inflates its own layout and fills a message TextView with the
 * regular font from TypeFaceInstance; the red and green toasts set a background colour, while the
 * popup and window variants set an error or success icon and label. Toast variants share static
 * flags that drop repeat calls for one second, and the popup and window variants close on a tap or
 * after 3000 ms. The display methods post through Handlers made on the calling thread, so they
 * need a thread with a Looper, normally the UI thread.
 */
package com.melnevo.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.melnevo.android.R;
import com.melnevo.android.typefacehandler.TypeFaceInstance;

import java.lang.reflect.Method;

/**
 * Extends the swipe-dismiss behaviour only to allow swiping any view; the message methods are all
 * static.
 */
public class CustomToastMessage extends SwipeDismissBehavior
{
    /**
     * Throttle flags: each shown message clears its flag and schedules a reset after
     * LONG_DURATION_TIMEOUT, so repeated calls inside that window are dropped. Red, green and exit
     * messages throttle independently.
     */
    private static boolean showRedMessage = true;
    private static boolean showGreenMessage = true;
    private static boolean exitToast = true;
    private static SpannableStringBuilder spannableStringBuilder;
    /**
     * Throttle window in milliseconds, not the toast's display length, which stays LENGTH_SHORT.
     */
    static final int LONG_DURATION_TIMEOUT = 1000;

    /**
     * Shows a red banner toast at the top. Example: a call at 0 ms shows it and clears the flag, a
     * call at 500 ms returns at once, the flag resets at 1000 ms, and a call at 1200 ms shows
     * again.
     */
    public static void animRedTextMethod(Activity activity, String msg) {
        spannableStringBuilder = new SpannableStringBuilder();

        if (!showRedMessage) {
            return;
        }

        // Skipped calls return before this point, so they never extend the window.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showRedMessage = true;
            }
        }, LONG_DURATION_TIMEOUT);

        LayoutInflater inflater = activity.getLayoutInflater();
        View toastLayout = inflater.inflate(R.layout.custom_toast_layout, null);
        toastLayout.setClickable(true);

        TextView txt = (TextView)toastLayout.findViewById(R.id.toast_txtvw);
        txt.setText(msg);
        txt.setTypeface(TypeFaceInstance.getRegularFont(activity));
        RelativeLayout toastBgLayout = (RelativeLayout)toastLayout.findViewById(R.id.toast_layout);
        toastBgLayout.setBackgroundColor(Color.parseColor(AppConstants.Color.RED_COLOR));

        final Toast customtoast = new Toast(activity);

        // Empty type and argument arrays match a method that takes no parameters.
        Class[] paramTypes = new Class[0];
        Object[] mParams = {};

        try
        {
            // Reads the toast's window parameters through a non-public method looked up by name
            // and sets flags on them; any failure is printed and reported through LogShowHide, and
            // the toast is still shown without these flags.
            Class c = Class.forName("android.widget.Toast");
            Method toastParams;
            toastParams =  c.getDeclaredMethod("getWindowParams", paramTypes);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) toastParams.invoke(customtoast, mParams);
            params.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        catch (Exception e1){
            e1.printStackTrace();
            LogShowHide.LogShowHideMethod(activity, e1.getMessage());
        }

        customtoast.setView(toastLayout);
        customtoast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        customtoast.setDuration(Toast.LENGTH_SHORT);

        // A tap cancels the toast before its LENGTH_SHORT time ends.
        toastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss(customtoast);
            }
        });

        customtoast.show();

        showRedMessage = false;
    }

    /**
     * Error popup centred in the anchor view's window, with a fixed 2000 by 500 pixel size and
     * focus enabled. The label and message are filled after showAtLocation; these are the same
     * view objects already on screen, so the text appears there. A tap or a 3000 ms timer
     * dismisses it, and any exception is only printed.
     */
    public static void animRedTextMethod(View view, final Activity activity, String mMessage){
        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View popupContentView = inflater.inflate(R.layout.custom_toast_layout, null);
            final PopupWindow pw = new PopupWindow(popupContentView, 2000, 500, true);

            // setWindowLayoutType exists on PopupWindow only from API 23, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pw.setWindowLayoutType(WindowManager.LayoutParams.TYPE_TOAST);
            }

            pw.showAtLocation(view, Gravity.CENTER, 0, 0);
            TextView txt = (TextView) popupContentView.findViewById(R.id.toast_txtvw);
            ImageView popupTitle = (ImageView) popupContentView.findViewById(R.id.iv_close);
            TextView txtSubTitle = (TextView) popupContentView.findViewById(R.id.tv_title);
            popupTitle.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_remove_media));
            txtSubTitle.setText(activity.getString(R.string.label_error));
            txt.setText(mMessage);
            txt.setTypeface(TypeFaceInstance.getRegularFont(activity));

            popupContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pw.dismiss();
                }
            });

            pw.setOutsideTouchable(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pw.dismiss();
                }
            }, 3000);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Adds the layout as its own window through the activity's WindowManager, at full width and
     * wrapped height, with an error or success icon and label. It is added before its text and
     * icon are set; those views belong to the added hierarchy, so the changes show on screen.
     */
    public static void showWindow(final Activity activity, View view, String mstring, boolean isError){
        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            final View customToastroot = inflater.inflate(R.layout.custom_toast_layout, null);

            final WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

            // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission. Before O an
            // application window is used, which takes the activity's token.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }else
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION;

            params.width = WindowManager.LayoutParams.FILL_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getMetrics(displayMetrics);
            int widdd = displayMetrics.widthPixels;
            int heig = displayMetrics.heightPixels;

            windowManager.addView(customToastroot, params);
            TextView txt = (TextView) customToastroot.findViewById(R.id.toast_txtvw);
            ImageView popupTitle = (ImageView) customToastroot.findViewById(R.id.iv_close);
            TextView txtSubTitle = (TextView) customToastroot.findViewById(R.id.tv_title);
            txt.setText(mstring);
            txt.setTypeface(TypeFaceInstance.getRegularFont(activity));
            if (isError) {
                popupTitle.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_remove_media));
                txtSubTitle.setText(activity.getString(R.string.label_error));
            } else {
                popupTitle.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_cb_selected));
                txtSubTitle.setText(activity.getString(R.string.label_success));
            }

            customToastroot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Remove Immediate
                    windowManager.removeViewImmediate(customToastroot);
                }
            });

            // Generic motion covers non-touch sources such as a mouse or joystick. A move shows a
            // short "moving" toast, and returning true consumes every such event, while taps still
            // reach the click listener.
            customToastroot.setOnGenericMotionListener(new View.OnGenericMotionListener() {
                @Override
                public boolean onGenericMotion(View view, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_MOVE){
                        Toast.makeText(view.getContext(), "moving", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            });

            // Runs 3000 ms after the call, on the thread that called showWindow, which needs a
            // Looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view may already have been closed by a tap
                    if (ViewCompat.isAttachedToWindow(customToastroot)) {
                        windowManager.removeViewImmediate(customToastroot);
                    }
                }
            }, 3000);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Like the error popup above, but 1024 by 200 pixels at the top centre, with an error or
     * success icon and label.
     */
    public static void showCustomPopUpWindow(final Activity activity, final View view, String mstring, boolean isError) {
        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View popupContentView = inflater.inflate(R.layout.custom_toast_layout, null);
            final PopupWindow pw = new PopupWindow(popupContentView, 1024, 200, true);

            // A failure to set the layout type is printed, and the popup is still shown with its
            // default type.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pw.setWindowLayoutType(WindowManager.LayoutParams.TYPE_TOAST);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Showing is posted to the anchor view's queue, so it runs after this method has
            // filled the content; if the view is not attached yet, the post waits until it is.
            view.post(new Runnable() {
                @Override
                public void run() {
                    pw.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });

            TextView txt = (TextView) popupContentView.findViewById(R.id.toast_txtvw);
            ImageView popupTitle = (ImageView) popupContentView.findViewById(R.id.iv_close);
            TextView txtSubTitle = (TextView) popupContentView.findViewById(R.id.tv_title);
            txt.setText(mstring);
            txt.setTypeface(TypeFaceInstance.getRegularFont(activity));
            if (isError) {
                popupTitle.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_remove_media));
                txtSubTitle.setText(activity.getString(R.string.label_error));
            } else {
                popupTitle.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_cb_selected));
                txtSubTitle.setText(activity.getString(R.string.label_success));
            }
            popupContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pw.dismiss();
                }
            });

            popupContentView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
                @Override
                public boolean onGenericMotion(View view, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_MOVE){
                        Toast.makeText(view.getContext(), "moving", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            });

            // The 3000 ms count starts at this call, not when the posted show runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pw.dismiss();
                }
            }, 3000);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Cancels the toast; the tap listeners on the red and green banner toasts call this.
     */
    public static void dismiss(Toast toast) {
        toast.cancel();
    }

    /**
     * Same throttled top banner as the red one, with a green background and without the
     * window-parameter change.
     */
    public static void animGreenTextMethod(Activity activity, final String msg)
    {
        if (!showGreenMessage) {
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showGreenMessage = true;
            }
        }, LONG_DURATION_TIMEOUT);

        LayoutInflater inflater = activity.getLayoutInflater();
        View toastLayout = inflater.inflate(R.layout.custom_toast_layout, null);

        final TextView txt = (TextView)toastLayout.findViewById(R.id.toast_txtvw);
        txt.setText(msg);
        txt.setTypeface(TypeFaceInstance.getRegularFont(activity));
        RelativeLayout toastBgLayout = (RelativeLayout)toastLayout.findViewById(R.id.toast_layout);
        toastBgLayout.setBackgroundColor(Color.parseColor(AppConstants.Color.GREEN_COLOR));

        final Toast customtoast = new Toast(activity);
        customtoast.setView(toastLayout);
        customtoast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        customtoast.setDuration(Toast.LENGTH_SHORT);

        toastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss(customtoast);
            }
        });

        customtoast.show();

        showGreenMessage = false;
    }

    /**
     * Throttled bottom toast with its own layout and flag, centred 5 pixels above the bottom edge
     * with zero margins and no tap handling.
     */
    public static void exitToast(Activity activity, String msg)
    {
        if (!exitToast) {
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitToast = true;
            }
        }, LONG_DURATION_TIMEOUT);

        LayoutInflater inflater = activity.getLayoutInflater();
        View toastLayout = inflater.inflate(R.layout.custom_exit_toast, null);

        TextView txt = (TextView)toastLayout.findViewById(R.id.toast_txtvw);
        txt.setGravity(Gravity.CENTER_HORIZONTAL);
        txt.setText(msg);
        txt.setTypeface(TypeFaceInstance.getRegularFont(activity));

        final Toast customtoast = new Toast(activity);
        customtoast.setView(toastLayout);
        customtoast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 5);
        customtoast.setMargin(0, 0.00f);
        customtoast.setDuration(Toast.LENGTH_SHORT);

        customtoast.show();

        exitToast = false;
    }

    /**
     * Lets the behaviour dismiss any view by swipe.
     */
    @Override
    public boolean canSwipeDismissView(View view) {
        return true;
    }
}
