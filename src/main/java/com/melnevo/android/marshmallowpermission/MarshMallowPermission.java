/*
 * Each setting is kept in a field by chained setters that return the same instance, and check()
 * then chooses between showing the rationale and requesting at once. The request step reads the
 * fields when it runs, which with a rationale is only after OK is pressed, and passes
 * TedPermission's result on to the MarshMallowPermissionListener.
 */
package com.melnevo.android.marshmallowpermission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.List;

/**
 * Asks for runtime permissions through TedPermission: collect the listener, messages and
 * permissions, then check() requests whatever is not granted yet and reports to the listener.
 * With a rationale message set, it is shown first and the request follows its OK button.
 */
public class MarshMallowPermission {

    private final Context context;
    /**
     * Must be set before check(), because both relayed callbacks call it without a null check.
     */
    private MarshMallowPermissionListener permissionListener;
    private String rationaleMessage;
    private String deniedMessage;
    /**
     * Holds the varargs array as passed. isAnyMissing loops over it, so it must be set before
     * check().
     */
    private String[] permissions;

    public MarshMallowPermission(Context context) {
        this.context = context;
    }

    public MarshMallowPermission setPermissionListener(MarshMallowPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
        return this;
    }

    public MarshMallowPermission setRationaleMessage(String rationaleMessage) {
        this.rationaleMessage = rationaleMessage;
        return this;
    }

    public MarshMallowPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public MarshMallowPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        // With no rationale, or with every permission already granted, the dialog is skipped and
        // the request goes out straight away.
        if (rationaleMessage != null && isAnyMissing()) {
            // The dialog cannot be cancelled, so the only way past it is OK, which starts the
            // request.
            new AlertDialog.Builder(context)
                    .setMessage(rationaleMessage)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request();
                        }
                    })
                    .show();
        } else {
            request();
        }
    }

    private boolean isAnyMissing() {
        // Returns true at the first permission that is not granted. An empty array gives false, so
        // the dialog is skipped.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    private void request() {
        // Wraps the caller's listener in TedPermission's own listener interface.
        TedPermission.with(context)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        permissionListener.onPermissionGranted();
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        permissionListener.onPermissionDenied(deniedPermissions);
                    }
                })
                .setDeniedMessage(deniedMessage)
                .setPermissions(permissions)
                .check();
    }
}
