/*
 * Runs a runtime permission request for a set of permissions, hosted by either a fragment or an
 * activity. isAllPermissionsGranted is the entry point. If all permissions are granted it returns
 * true. If any is missing it returns false after taking one of three paths: a rationale dialog
 * that then requests, a dialog that opens the app settings screen, or a direct system request.
 * Whenever the fragment is non-null it is used instead of the activity for rationale checks,
 * requests and the settings launch. A shared-preference flag records that a request has happened,
 * so later calls without a rationale go to settings.
 */
package com.melnevo.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melnevo.android.R;
import com.melnevo.android.controllers.interfaces.Callbacks;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * The host receives this code in its permission result callback.
     */
    private static final int PERMISSION_REQUEST_CODE = 901;
    /**
     * The host's activity result for the settings screen arrives under this code.
     */
    private static final int REQUEST_PERMISSION_SETTING = 902;

    private Activity activity;
    private Fragment fragment;
    private Callbacks.OnGetPermissionResult onPermissionListener;
    /**
     * Read when a dialog is built, so each dialog shows the msg of the call that opened it.
     */
    private String permissionReason;
    private String deniedMsg;

    private boolean sentToSettings;

    /**
     * Either host may be null. With both null, dialogs still appear because they use the passed
     * context, but no request or settings launch happens.
     */
    public PermissionUtils(Activity activity, Fragment fragment, Callbacks.OnGetPermissionResult onPermissionListener) {
        this.activity = activity;
        this.fragment = fragment;
        this.onPermissionListener = onPermissionListener;
    }

    public boolean isAllPermissionsGranted(Context mContext, String[] permissions, String msg) {
        this.permissionReason = msg;

        if (!hasPermission(mContext, permissions)) {

            // Example: CAMERA missing with rationale true and ACCESS_FINE_LOCATION missing with
            // rationale false gives false here, so the flow drops to the flag check.
            if (shouldShowRational(permissions, mContext)) {
                /*show alert that why we need this permission.*/

                showPermissionReason(mContext, permissions);
            } else {
                /*if the user has been asked before, the app settings are the way left to grant the permission*/

                if (AppSharedPreferences.getSharedPref(mContext).getBoolean(PreferencesKey.ALREADY_ASKED_PERMISSION, false)) {
                    redirectToSettings(mContext);
                } else {
                    // On the very first call the flag is still false, so the system prompt is
                    // shown.
                    askForPermission(permissions, mContext);
                }
            }
            // The flag is set on every missing-permission path, including a rationale dialog the
            // user cancels. It is one global flag, so asking for one set marks every later set as
            // already asked.
            AppSharedPreferences.getEditor(mContext).putBoolean(PreferencesKey.ALREADY_ASKED_PERMISSION, true);
            AppSharedPreferences.getEditor(mContext).apply();

            // False means a dialog or prompt is now pending. The outcome reaches the host later,
            // so the caller must check again after that.
            return false;
        }

        return true;
    }

    /**
     * Stops at the first missing permission. An empty array yields true, so no prompt is shown.
     */
    private boolean hasPermission(Context mContext, String[] permissions) {

        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;

    }

    private boolean shouldShowRational(String[] permissions, Context mContext) {

        /*collect permissions which are not granted by user*/
        List<String> notGrantedPermissionsList = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                notGrantedPermissionsList.add(permissions[i]);
            }
        }

        String[] notGrantedPermissions = notGrantedPermissionsList.toArray(new String[0]);

        // If neither host is set, both loops are skipped and true is returned, which leads to the
        // rationale dialog.
        if (fragment != null) {
            for (int i = 0; i < notGrantedPermissions.length; i++) {
                if (!fragment.shouldShowRequestPermissionRationale(notGrantedPermissions[i])) {
                    return false;
                }
            }
        } else if (activity != null) {
            for (int i = 0; i < notGrantedPermissions.length; i++) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, notGrantedPermissions[i])) {
                    return false;
                }
            }
        }

        // Reached only when every missing permission reports a rationale, or when no host is set.
        return true;
    }

    private void showPermissionReason(final Context mContext, final String[] permissions) {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle(mContext.getResources().getString(R.string.label_alert));
        alertDialog.setMessage(permissionReason);
        alertDialog.setPositiveButton(mContext.getResources().getString(R.string.label_grant), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // askForPermission filters the array again, so a permission granted while the
                // dialog was open is not requested a second time.
                askForPermission(permissions, mContext);
            }
        });
        alertDialog.setNegativeButton(mContext.getResources().getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog. The caller already got false and receives no
                // further signal.
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    private void askForPermission(final String[] permissions, final Context mContext) {

        /*request only the permissions which are not granted by user*/
        List<String> notGrantedPermissionsList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                notGrantedPermissionsList.add(permissions[i]);
            }
        }
        String[] notGrantedPermissions = notGrantedPermissionsList.toArray(new String[0]);

        // Only still-missing permissions are requested. A fragment request reports to the
        // fragment's onRequestPermissionsResult; ActivityCompat reports to the activity.
        if (fragment != null) {
            fragment.requestPermissions(notGrantedPermissions, PERMISSION_REQUEST_CODE);
        } else if (activity != null) {
            ActivityCompat.requestPermissions(activity, notGrantedPermissions, PERMISSION_REQUEST_CODE);
        }
    }

    private void redirectToSettings(final Context mContext) {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle(mContext.getResources().getString(R.string.label_alert));
        alertDialog.setMessage(permissionReason);
        alertDialog.setPositiveButton(mContext.getResources().getString(R.string.label_grant), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                sentToSettings = true;
                // Opens this app's details page in system settings, addressed by a package-scheme
                // URI built from the app's own package name.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                intent.setData(uri);
                if (fragment != null) {
                    fragment.startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                } else if (activity != null) {
                    activity.startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                }
            }
        });
        alertDialog.setNegativeButton(mContext.getResources().getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
