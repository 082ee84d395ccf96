// Stand-in for TedPermission (gun0912): the listener told the outcome of a permission check.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
