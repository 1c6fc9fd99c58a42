/*
 * Stand-in for the Easemob (Hyphenate) chat SDK 3.x: com.hyphenate.EMCallBack.
 * Why: the SDK is not served here and needs Easemob's servers and native libraries, which this
 * machine cannot reach. The package com.hyphenate in stubs/sdk is a small in-memory IM instead.
 * What it is: the result callback of EMClient.login/logout.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
