/*
 * Answers true only when the system reports an active network that is in the connected state.
 */
package com.melnevo.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a usable network connection right now.
 */
public class IsNetworkAvailable {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting gives false, the same test getConnectionType uses.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
