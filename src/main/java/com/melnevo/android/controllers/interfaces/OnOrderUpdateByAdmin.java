package com.melnevo.android.controllers.interfaces;

import android.content.Intent;

/**
 * Notifies a listener of an order update, passing extra data in an Intent.
 */
public interface OnOrderUpdateByAdmin {

    void onOrderUpdateByAdmin(Intent extraIntent);
}
