/*
 * Stand-in for the Qiniu Android upload SDK 7.x: com.qiniu.android.utils.AsyncRun.
 * Why: the upload side of this package can't work here (see storage/UploadManager), so the whole
 * package is stood in; this class does exactly what the SDK's does.
 * What it does: runs a Runnable on the main thread, posted to the main Looper.
 */
package com.qiniu.android.utils;

import android.os.Handler;
import android.os.Looper;

public final class AsyncRun {
    private AsyncRun() {
    }

    public static void runInMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
