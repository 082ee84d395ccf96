/*
 * Gathers location helpers: a cached last-known location, reverse geocoding of a LatLng, a check
 * that a location provider is switched on, a settings-request builder, and dialogs that lead to
 * the system location settings. getCurrentLocation fills the static cache from a fused-provider
 * success callback, and getLocation reads it back, so every caller sees the same value.
 * showLocationSettingDialog ends in openLocationSettings, which waits for a result under request
 * code 211.
 */
package com.melnevo.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.melnevo.android.R;
import com.melnevo.android.controllers.interfaces.Callbacks;

import java.io.IOException;
import java.util.List;

public class LocationUtils {

    /**
     * Shared by every caller. It stays null until a fused-provider request succeeds with a
     * non-null location, and nothing here clears it afterwards.
     */
    private static Location currentLocation;

    public static Location getLocation() {
        return currentLocation;
    }

    /**
     * Asks the Geocoder for at most one address at the given point. On IOException the stack trace
     * is printed and the method returns null, so callers must handle null as well as an empty
     * list.
     */
    public static List<Address> getAddress(Activity activity, LatLng latLng) {
        Geocoder geocoder = new Geocoder(activity);
        List<Address> list = null;
        try {
            list = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null without making any request when neither fine nor coarse location permission is
     * granted. Otherwise it starts the last-location request, and the result arrives through the
     * success listener once the task completes. The value returned is whatever the cache holds at
     * the moment of return, which may be a location stored by an earlier call. A caller that needs
     * the newer fix can read getLocation later.
     */
    public static Location getCurrentLocation(Activity activity, FusedLocationProviderClient mFusedLocationClient) {
        // A one-element array lets the anonymous listener write a result that the enclosing method
        // can read, since captured locals must be effectively final.
        final Location[] currentLoc = new Location[1];
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        //Code to fetch location
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(activity, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // A null last location, which the provider gives when it knows no fix,
                        // leaves the previous cache untouched.
                        if (location != null) {
                            currentLoc[0] = location;
                            currentLocation = location;
                        }
                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d("je.locationUtils: ", "fusedLocationFailed: " + e.getMessage());
                    }
                });
        if (currentLoc[0] != null) {
            currentLocation = currentLoc[0];
        }

        return currentLocation;
    }

    /**
     * Reports through onEventListener as well as through the return value: an intent whose
     * "status" extra is SUCCESS when the GPS or network provider is on, and FAIL otherwise. A
     * provider whose check throws is logged and counted as off.
     */
    private boolean isLocationServiceEnabled(Activity activity, Callbacks.OnEventListener onEventListener) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false, network_enabled = false;
        Intent intent = new Intent();
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            Log.d("je.locationUtils: ", "" + "isLocationServiceEnabled: " + e.getMessage());
        }


        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            Log.d("je.locationUtils: ", "" + "isNetworkServiceEnabled: " + e.getMessage());
        }

        // With both providers off, the FAIL callback fires at once, before the user answers the
        // dialog. Choosing cancel sends a second FAIL carrying the same intent. The settings
        // button sends nothing and only opens the system screen.
        if (!gps_enabled && !network_enabled) {
            intent.putExtra("status", IntentKeys.FAIL);
            onEventListener.onEventCallback(null, 0, intent, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The dialog is not cancelable, so back or a tap outside cannot dismiss it, and the
            // user has to pick one of the two buttons.
            builder.setCancelable(false);
            builder.setMessage(activity.getResources().getString(R.string.label_location_service_not_available));
            builder.setPositiveButton(activity.getResources().getString(R.string.label_open_location_settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivity(intent);
                }
            });
            builder.setNegativeButton(activity.getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    intent.putExtra("status", IntentKeys.FAIL);
                    onEventListener.onEventCallback(null, 0, intent, null);
                }
            });
            builder.show();

            return false;
        } else {
            intent.putExtra("status", IntentKeys.SUCCESS);
            onEventListener.onEventCallback(null, 0, intent, null);
        }


        return true;
    }

    public static LocationSettingsRequest.Builder getLocationSettingsBuilder() {

        // High-accuracy request asking for updates every 20000 ms and accepting them as often as
        // every 5000 ms. setNeedBle(true) adds Bluetooth low energy to what the settings check
        // requires.
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(20000);
        mLocationRequest.setFastestInterval((long) 5000);
        return new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest)
                .addLocationRequest(mLocationRequest)
                .setNeedBle(true);
    }

    /**
     * Enabling hands off to openLocationSettings, while cancel only closes the dialog.
     */
    public static void showLocationSettingDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.label_device_location_off));
        builder.setMessage(activity.getResources().getString(R.string.label_switch_on_location_to_show));
        builder.setPositiveButton(activity.getResources().getString(R.string.label_enable_location), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                openLocationSettings(activity);
            }
        });

        builder.setNegativeButton(activity.getResources().getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                paramDialogInterface.cancel();
            }
        });
        builder.show();
    }

    public static void openLocationSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 211 comes back in the calling activity's onActivityResult, where it marks
        // the return from the settings screen. overridePendingTransition(0, 0) turns off the
        // transition animation.
        activity.startActivityForResult(intent, 211);
        activity.overridePendingTransition(0, 0);
    }

}
