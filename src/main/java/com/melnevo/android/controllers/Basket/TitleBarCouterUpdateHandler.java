/*
 * Keeps a title-bar basket counter in step with the basket table. setView binds the label and
 * icon, registers a local receiver for LNC_UPDATE_NOTIFICATION_COUNT, wires the icon click and
 * reads the count at once. Each broadcast rereads the count, and a count of 0 hides the label. The
 * icon opens BasketScreen only when the last count read is above 0, and unBroadcastReceiver
 * removes the registration.
 */
package com.melnevo.android.controllers.Basket;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.database.Database;
import com.melnevo.android.ui.activities.BasketScreen;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.SharedPreferencesKey;
import com.melnevo.android.utils.Utils;

/**
 * Maintains the basket items counter shown in the title bar.
 */
public class TitleBarCouterUpdateHandler {


    public static final String LNC_UPDATE_NOTIFICATION_COUNT = "lnc_update_notification_count";

    /**
     * Last value read from the database; the click handler uses it without querying again.
     */
    public int itemCount = 0;
    private Activity activity;
    private CustomImageView ivRight;
    private CustomTextView tvCount;
    private BroadcastReceiver receiver;
    private String menuFor;
    private Bundle outletBundle;
    private Database mdb;

    public TitleBarCouterUpdateHandler(Activity activity) {
        this.activity = activity;
        mdb = new Database(activity);
    }

    public CustomTextView getView() {
        return tvCount;
    }

    /**
     * Both views must be non-null: the click listener is set on ivRight, and the count is written
     * to tvCount straight away.
     */
    public void setView(CustomTextView tvCount, CustomImageView ivRight, String mMenufor, Bundle mOutletBundle) {
        this.tvCount = tvCount;
        this.ivRight = ivRight;
        menuFor = mMenufor;
        outletBundle = mOutletBundle;
        initBroadcastReceiver();
        initClickListener();
        updateQuentity();

    }

    private void initClickListener() {

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemCount > 0) {

                    SharedPreferencesKey preferences = new SharedPreferencesKey(activity);

                    Intent basketScreenIntent = new Intent(activity, BasketScreen.class);
                    // Sale type and outlet bundle are read from shared preferences at click time,
                    // not from the values passed to setView.
                    basketScreenIntent.putExtra(IntentKeys.sMenuFor, Utils.getSaleType(preferences));
                    basketScreenIntent.putExtra("bundle", Utils.getBundleFromJson(Utils.getOutLatBundle(preferences)));
                    activity.startActivity(basketScreenIntent);
                } else {
                    CustomToastMessage.animRedTextMethod(activity, activity.getString(R.string.please_add_items_in_your_basket_first));
                }
            }
        });

    }

    private void initBroadcastReceiver() {

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateQuentity();
            }
        };
        // Registered with the activity as context; it stays active until unBroadcastReceiver is
        // called.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(LNC_UPDATE_NOTIFICATION_COUNT));
    }

    private void updateQuentity() {

        getQuentity();
        // getQuentity also sets the label's visibility, so text and visibility change together.
        tvCount.setText(String.valueOf(itemCount));
    }

    private void getQuentity() {

        // query the database table whatever we want
        mdb.open();
        itemCount = mdb.getBasketQuentity();

        // The label is visible only for a positive count; 0 or a negative value hides it.
        if (itemCount > 0) {
            tvCount.setVisibility(View.VISIBLE);
        } else {
            tvCount.setVisibility(View.GONE);
        }

    }

    public void unBroadcastReceiver() {
        // The null check covers a call made before setView, when no receiver exists.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        }
    }

    public void hideBasketIcon() {

        // Does nothing when setView has not bound an icon yet.
        if (ivRight != null) {
            ivRight.setVisibility(View.GONE);
        }
    }
}
