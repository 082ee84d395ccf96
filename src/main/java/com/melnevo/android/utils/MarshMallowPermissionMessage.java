/*
 * Static helpers that pick a localized permission message from the activity's string resources.
 * Some getters choose the string by whether a permission is granted right now, and others return a
 * fixed string. hasPermission is the shared check. Only the camera and map getters call it; every
 * other getter ignores grant state.
 */
package com.melnevo.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.melnevo.android.R;

public class MarshMallowPermissionMessage {

    public static String getCameraPermissionMessage(Activity activity) {

        // Only the camera permission is checked here. Storage grant state does not change which
        // text comes back.
        if(!hasPermission(activity,Manifest.permission.CAMERA)) {

            return activity.getResources().getString(R.string.msg_permission_storage_camera);
        }
        else{
            return activity.getResources().getString(R.string.msg_storage);
        }

    }

    public static boolean hasPermission(Activity activity,String permission) {

        // Returns true only for PERMISSION_GRANTED. During an incoming IPC call the caller's
        // permission is checked; otherwise the app's own permission is checked.
        return(activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);

    }

    /**************Map Permission*****************/
    public static String getMapPermissionMessage(Activity activity) {

        // If either fine or coarse location is missing, the already-denied text is returned. Once
        // both are granted, the location text is returned.
        if(!hasPermission(activity,Manifest.permission.ACCESS_FINE_LOCATION) || !hasPermission(activity,Manifest.permission.ACCESS_COARSE_LOCATION)) {

            return activity.getResources().getString(R.string.msg_permission_has_been_denied);
        }
        else{
            return activity.getResources().getString(R.string.msg_permission_location);
        }

    }

    /**
     * Returns the same resource that getMapPermissionMessage gives once both location permissions
     * are granted, without checking either one.
     */
    public static String getMapPermissionDeniedMsg(Activity activity) {


        return activity.getResources().getString(R.string.msg_permission_location);
    }

    public static String getMapPermissionRationalMsg(Activity activity) {


        return activity.getResources().getString(R.string.msg_permission_has_been_denied);
    }
    /**************END Map Permission*****************/


    /**************Storage Permission*****************/
    public static String getStoragePermissionMsg(Activity activity) {

        return activity.getResources().getString(R.string.msg_permission_storage_camera);
    }
    /**************END Storage Permission*****************/


    /**************Call Permission*****************/
    public static String getCallPhonePermissionMsg(Activity activity) {

        return activity.getResources().getString(R.string.msg_permission_call_phone);
    }

    /**
     * Shares its text with getMapPermissionRationalMsg and with the map message's denied branch.
     */
    public static String getPhoneStateDeniedMessage(Activity activity) {

        return activity.getResources().getString(R.string.msg_permission_has_been_denied);

    }
    /**************END Call Permission*****************/

    public static String getStorageAccessDeniedMessage(Activity activity){
        return activity.getResources().getString(R.string.msg_denied_permission_storage);
    }

}
