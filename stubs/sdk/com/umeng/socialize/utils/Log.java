/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize, share and third-party sign-in), utils.Log.
 * Why: the SDK is not served here, and it works through the WeChat, QQ and Weibo apps and their
 * sign-in services, none of which exist on this host.
 * What it does: the SDK's debug log; writes to android.util.Log.
 */
package com.umeng.socialize.utils;

public final class Log {
    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
