/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize, share and third-party sign-in), UMShareAPI.
 * Why: the SDK is not served here, and it works through the WeChat, QQ and Weibo apps and their
 * sign-in services, none of which exist on this host.
 * What it does: the system property stub.umeng.account ("<id>" or "<id>:<nickname>", default
 * unset) names the account signed in to the platform apps. With it, a sign-in completes with that
 * id and a profile request answers it under the keys each platform gives (openid, uid,
 * screen_name, nickname, ...). Unset, it does what the SDK does when the platform's app is not
 * installed: both start and then end in onError ("没有安装应用"). Answers come on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    static final String NOT_INSTALLED = "没有安装应用";

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    /**
     * No platform app was started, so no result belongs to this SDK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final String account = System.getProperty("stub.umeng.account", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (account.isEmpty()) {
                    listener.onError(platform, action, new Throwable(NOT_INSTALLED));
                    return;
                }
                String[] parts = account.split(":", 2);
                String name = parts.length > 1 ? parts[1] : parts[0];
                Map<String, String> data = new HashMap<String, String>();
                data.put("uid", parts[0]);
                data.put("openid", parts[0]);
                data.put("access_token", "token-" + parts[0]);
                if (action == ACTION_GET_PROFILE) {
                    data.put("screen_name", name);
                    data.put("nickname", name);
                    data.put("userName", name);
                }
                listener.onComplete(platform, action, data);
            }
        });
    }
}
