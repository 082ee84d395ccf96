package com.melnevo.android.marshmallowpermission;

import java.util.List;

/**
 * Outcome of a MarshMallowPermission check: all granted, or the permissions still denied.
 */
public interface MarshMallowPermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
