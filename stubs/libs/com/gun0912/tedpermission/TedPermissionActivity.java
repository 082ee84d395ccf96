// Stand-in for TedPermission (gun0912): the see-through activity that asks Android for the
// missing permissions and reports the result to the listener TedPermission.check left here.
// Declare it in the manifest with a translucent theme.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class TedPermissionActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "ted_permissions";
    static final String EXTRA_DENIED_MESSAGE = "ted_denied_message";
    private static final int REQUEST_PERMISSIONS = 10;

    static PermissionListener sListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated (e.g. rotated) while Android's dialog is up: the request is still pending.
        if (savedInstanceState == null) {
            List<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
            requestPermissions(permissions.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // A cancelled request comes back with no results: everything asked for is denied.
        if (permissions.length == 0) {
            denied.addAll(getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS));
        }
        if (denied.isEmpty()) {
            finishWith(null);
            return;
        }
        String deniedMessage = getIntent().getStringExtra(EXTRA_DENIED_MESSAGE);
        if (deniedMessage == null) {
            finishWith(denied);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(deniedMessage)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finishWith(denied);
                    }
                })
                .show();
    }

    /** denied null means all were granted. */
    private void finishWith(List<String> denied) {
        PermissionListener listener = sListener;
        sListener = null;
        finish();
        if (listener == null) {
            return;
        }
        if (denied == null) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied);
        }
    }
}
