/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize, share and third-party sign-in), UMAuthListener.
 * Why: the SDK is not served here, and it works through the WeChat, QQ and Weibo apps and their
 * sign-in services, none of which exist on this host.
 * What it is: told how a sign-in (action 0) or a profile request (action 2) went.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
