package com.dorvarel.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局加载进度框
 * <p>
 * One dialog at a time: show() closes a dialog still open before opening a new one, and
 * dismiss() closes the current one (nothing happens when none is open).
 */
public class ProgressBarUtils {

    private static ProgressDialog progressDialog;

    /**
     * 显示加载进度框
     *
     * @param context an Activity (a dialog needs a window)
     */
    public static void show(Context context) {
        dismiss();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("数据加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * 关闭加载进度框
     */
    public static void dismiss() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The activity's window is already gone.
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }
}
