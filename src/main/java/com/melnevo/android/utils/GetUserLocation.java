package com.melnevo.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

/**
 * The device's position from Android's LocationManager: the newest last-known fix of the enabled
 * providers.
 */
public class GetUserLocation {

    /**
     * Gives (0, 0) when no fix is known or location permission is missing. With requestUpdate
     * true, each enabled provider is also asked for one fresh fix, which the system keeps as its
     * last-known location for later calls.
     */
    public static LatLng getCurrentLocation(Activity activity, boolean requestUpdate) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new LatLng(0, 0);
        }

        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            if (requestUpdate && !LocationManager.PASSIVE_PROVIDER.equals(provider))
                locationManager.requestSingleUpdate(provider, IGNORE_UPDATE, Looper.getMainLooper());
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime()))
                best = location;
        }
        return best != null ? new LatLng(best.getLatitude(), best.getLongitude()) : new LatLng(0, 0);
    }

    /* the fresh fix is read back through getLastKnownLocation, so the listener itself does nothing */
    private static final LocationListener IGNORE_UPDATE = new LocationListener() {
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
