/*
 * Stand-in for the Umeng WeChat adapter (com.umeng.weixin.callback.WXCallbackActivity).
 * Why: the SDK is not served here, and this activity exists for the WeChat app to call back into
 * after a share or sign-in; there is no WeChat app on this host.
 * What it does: the app's wxapi.WXEntryActivity extends it. Started with no WeChat answer to
 * pass on, it closes at once.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
