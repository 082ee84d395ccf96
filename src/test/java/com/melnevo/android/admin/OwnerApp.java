package com.melnevo.android.admin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.ui.activities.SplashScreen;


/** The way to the owner's screens from the app's start, and the server asked over its HTTP API. */
final class OwnerApp {

    private static int runs;

    private OwnerApp() {
    }

    /** Starts the app, signs in, opens More and its admin button: the AdminManagementActivity. */
    static Activity adminMenu(String email, String password) throws Exception {
        Activity screen = AppHost.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        AppHost.idle(3000);
        screen = AppHost.follow();
        AppHost.signIn(screen, email, password);
        Activity home = AppHost.follow();
        ((ViewPager) home.findViewById(R.id.viewpager_)).setCurrentItem(4, false);
        AppHost.idle(100);
        return click(home, R.id.cbtn_admin);
    }

    /** Clicks the view and starts the screen the app asked for. */
    static <T extends Activity> T click(Activity screen, int viewId) throws Exception {
        return click(screen.findViewById(viewId));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T click(View view) throws Exception {
        view.performClick();
        AppHost.idle(100);
        return (T) AppHost.follow();
    }

    /** The row at the position, laid out as on a tall screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The position of the first row showing the text in the given view, or -1. */
    static int find(RecyclerView list, int textViewId, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            View view = row == null ? null : row.findViewById(textViewId);
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** Finishes the screen and hands its result to the screen that asked for it. */
    static void returnTo(Activity caller, Activity screen) {
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppHost.idle(100);
    }

    /** A number no other run of these tests in this JVM has had. */
    static synchronized String unique() {
        return System.currentTimeMillis() % 100000 + "" + (++runs);
    }

    /** The "result" of a POST to the server's API. */
    static JsonObject api(String endpoint, JsonObject body) throws Exception {
        return AppHost.post(endpoint, body);
    }

    /** Signs up a new customer; gives its data (user_id, email, login_token...). */
    static JsonObject signUp(String name, String email) throws Exception {
        String phone = "9" + (1000000 + Math.abs((name + email).hashCode()) % 9000000);
        return AppHost.signUp(phone, email, name, "secret1");
    }
}
