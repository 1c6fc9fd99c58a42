/*
 * Stand-in for AndPermission 1.0.x (com.yanzhenjie.permission): AndPermission.
 * Why: 1.0.x is not served here; the served 1.1.2 lacks
 * onRequestPermissionsResult(int, String[], int[], PermissionListener) and routes results through
 * its own activity, and 2.x is another API.
 * What it does, as 1.0.x does: checks permissions with ContextCompat.checkSelfPermission, asks
 * for the missing ones with ActivityCompat.requestPermissions (when none is missing it hands the
 * activity an all-granted result at once), and splits the answer the activity forwards into
 * onSucceed (all granted) or onFailed (the denied ones).
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {
    private AndPermission() {
    }

    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static Request with(Activity activity) {
        return new DefaultRequest(activity);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onSucceed(requestCode, granted);
        } else {
            listener.onFailed(requestCode, denied);
        }
    }

    /**
     * True when the user denied one of them for good ("don't ask again"): the system would no
     * longer show a rationale for it.
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static SettingDialog defaultSettingDialog(Activity activity, int requestCode) {
        return new SettingDialog(activity, requestCode);
    }

    private static class DefaultRequest implements Request {
        private final Activity activity;
        private int requestCode;
        private String[] permissions = new String[0];

        DefaultRequest(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        @Override
        public void send() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!hasPermission(activity, permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                int[] grantResults = new int[permissions.length];
                Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } else {
                ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
            }
        }
    }
}
