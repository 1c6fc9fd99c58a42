package com.dorvarel.utils;

import android.util.Log;

/**
 * 日志工具类
 * <p>
 * Wraps android.util.Log under one tag. A message may be any value (callers also log booleans
 * and numbers); it is written with String.valueOf, so null logs "null" instead of failing.
 */
public class LogUtils {

    private static final String TAG = "tango";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
