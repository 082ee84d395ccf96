// Stand-in for the Google Places SDK: Places, the entry point. Google's service cannot be
// reached here, so the clients it makes search the place list shipped with the stand-in.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public class Places {

    private static boolean initialized;

    private Places() {
    }

    /** The API key is not needed by the local list. */
    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static PlacesClient createClient(Context context) {
        return new PlacesClient();
    }
}
