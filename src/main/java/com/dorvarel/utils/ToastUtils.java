/*
 * Shows a Toast for a short or long duration, from text or a string resource id; one variant
 * places it at the centre of the screen.
 */
package com.dorvarel.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast提示工具类
 */
public class ToastUtils {

    /**
     * 短时间显示Toast
     */
    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 短时间显示Toast
     *
     * @param resId 字符串资源id
     */
    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 长时间显示Toast
     */
    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 长时间显示Toast，显示在屏幕中间
     */
    public static void showLongAtScreenCenter(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        // Gravity CENTER with zero x and y offsets moves the toast from its usual position to the
        // middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
