/*
 * Stand-in for AndPermission 1.0.x (com.yanzhenjie.permission): PermissionListener.
 * Why: 1.0.x is not served here; the served 1.1.2 and 2.x lack the
 * onRequestPermissionsResult(int, String[], int[], PermissionListener) the app calls.
 * What it is: told by AndPermission.onRequestPermissionsResult whether all asked permissions
 * were granted.
 */
package com.yanzhenjie.permission;

import java.util.List;

public interface PermissionListener {
    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
