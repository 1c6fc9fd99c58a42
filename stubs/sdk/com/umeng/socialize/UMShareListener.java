/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize, share and third-party sign-in), UMShareListener.
 * Why: the SDK is not served here, and it works through the WeChat, QQ and Weibo apps and their
 * sign-in services, none of which exist on this host.
 * What it is: told how a share went.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
