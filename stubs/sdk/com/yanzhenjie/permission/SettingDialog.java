/*
 * Stand-in for AndPermission 1.0.x (com.yanzhenjie.permission): SettingDialog.
 * Why: 1.0.x is not served here (see AndPermission).
 * What it does, as 1.0.x does: a dialog telling the user a permission was refused for good; its
 * positive button opens this app's page in the system settings (startActivityForResult with the
 * request code), its negative button closes it. Title, message and button texts can be replaced.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingDialog {
    private final Activity activity;
    private final int requestCode;
    private String title = "权限申请失败";
    private String message = "您拒绝了我们必要的一些权限，请在设置中授权，否则此功能无法使用。";
    private String positiveButton = "去设置";
    private String negativeButton = "取消";
    private DialogInterface.OnClickListener negativeListener;

    SettingDialog(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public SettingDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SettingDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public SettingDialog setPositiveButton(String text) {
        this.positiveButton = text;
        return this;
    }

    public SettingDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeButton = text;
        this.negativeListener = listener;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton(negativeButton, negativeListener)
                .show();
    }
}
