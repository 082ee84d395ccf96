// Stand-in for org.ankit.gpslibrary: MyTracker, the device location through LocationManager.
// The caller must hold a location permission.
package org.ankit.gpslibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class MyTracker {

    private final LocationManager locationManager;

    public MyTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest last known fix of the enabled providers, or null when none has one yet; then a
     * single fresh fix is asked of each, so a later call finds it.
     */
    @SuppressLint("MissingPermission")
    public Location getLocation() {
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best == null) {
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestSingleUpdate(provider, IGNORE_FIX, Looper.getMainLooper());
            }
        }
        return best;
    }

    /** The fix itself is read back through getLastKnownLocation. */
    private static final LocationListener IGNORE_FIX = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
}
