// Stand-in for TedPermission (gun0912): checks runtime permissions and, for the missing ones,
// asks Android through TedPermissionActivity, then tells the listener granted or denied.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class TedPermission {

    private final Context context;
    private PermissionListener listener;
    private String deniedMessage;
    private String[] permissions;

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shown in a dialog before the listener hears of a denial. */
    public TedPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Reports granted at once when nothing is missing, else asks for the missing permissions. */
    public void check() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        TedPermissionActivity.sListener = listener;
        Intent intent = new Intent(context, TedPermissionActivity.class)
                .putStringArrayListExtra(TedPermissionActivity.EXTRA_PERMISSIONS, missing)
                .putExtra(TedPermissionActivity.EXTRA_DENIED_MESSAGE, deniedMessage);
        context.startActivity(intent);
    }
}
