/*
 * Forwards an incoming app link to the screen its query names. An outlet_id opens the detail
 * screen, a promotion_id the deal detail screen and a wall_id the home screen, checked in that
 * order. Each forwarded intent carries the link value under its key, plus a "boolean" extra
 * telling whether the launching task already held other activities. This activity finishes itself
 * once it has forwarded.
 */
package com.melnevo.android.ui.activities;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.melnevo.android.utils.IntentKeys;

import java.util.List;

/**
 * To handle the deep link which comes from different apps.
 *
 */
public class IntentForwardingActivity extends AppCompatActivity {
    private boolean hasBackstack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Computed once, before any forwarding, so every launched intent reports the task state as
        // it was when this activity was created.
        hasBackstack = hasBackStack();
        Log.d("je.ifa: ", ": " + hasBackstack + " " + String.valueOf(hasBackstack));
        handleIntent(getIntent());
    }

    /**
     * True when the top task from getRunningTasks holds more than one activity. Without an
     * ActivityManager it is false.
     */
    public boolean hasBackStack() {
        ActivityManager mngr =
                (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        boolean hasBackStack = false;
        if (mngr != null) {
            // Only the first entry, the top task, is inspected below; for example, a numActivities
            // of 2 means something sits beneath this activity, so the result is true.
            List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(10);
            Log.d("je.ifa: ", "size:  " + String.valueOf(taskList.size()));

            if (taskList.size() > 0 && taskList.get(0).numActivities > 1) {
                hasBackStack = true;
            } else {
                hasBackStack = false;
            }
        }
        return hasBackStack;
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
        // handleIntent runs here as well as in onCreate; each branch that starts a screen also
        // calls finish.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }


    private void handleIntent(Intent intent) {
        if (intent != null) {
            Uri appLinkData = intent.getData();

            if (appLinkData != null && appLinkData.getQuery() != null) {

                // This is a substring match on the raw query, so "a=1&outlet_id=7" matches; if the
                // exact parameter is absent, getQueryParameter returns null and nothing is
                // started.
                if (appLinkData.getQuery().contains("outlet_id")) {
                    String outletIdString = appLinkData.getQueryParameter("outlet_id");
                    if (outletIdString != null) {
                        startActivity(IntentKeys.OUTLET_ID, outletIdString, DetailScreen.class);
                    }
                } else if (appLinkData.getQuery().contains("promotion_id")) {
                    String dealIdString = appLinkData.getQueryParameter("promotion_id");

                    if (dealIdString != null) {
                        startActivity("promotion_id", dealIdString, DealDetailScreen.class);
                    }
                } else if (appLinkData.getQuery().contains("wall_id")) {
                    String wallIdString = appLinkData.getQueryParameter("wall_id");

                    if (wallIdString != null) {
                        startActivity("wall_id", wallIdString, HomeScreen.class);
                    }
                }
            }
        } else {
            /**
             * Without an intent, move to the home screen.
             */
            startActivity(new Intent(this, HomeScreen.class));
            finish();
        }
    }

    private void startActivity(String keyToPutExtra, String value, Class<?> cls) {
        Intent oasIntent = new Intent(this, cls);
        //for backStack
        oasIntent.putExtra("boolean", hasBackstack);

        oasIntent.putExtra(keyToPutExtra, value);
        startActivity(oasIntent);
        finish();
    }
}
