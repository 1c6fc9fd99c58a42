/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.api): JPushInterface.
 * Why: no Android JPush SDK is served here, and the real one registers the device with JPush's
 * push servers through a native library; neither is available on this host.
 * What it does: setAlias records the device's alias (null clears it) and answers the callback
 * with 0 (success) on the main thread. getRecordedAlias is the stand-in's entry point for tests
 * and tries to read it. No push ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class JPushInterface {
    private static volatile String alias;

    private JPushInterface() {
    }

    /**
     * The real SDK registers the device here; the stand-in has nothing to register.
     */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, newAlias, null);
            }
        });
    }

    /**
     * Stand-in entry point: the alias last set, or null when none is set.
     */
    public static String getRecordedAlias() {
        return alias;
    }
}
