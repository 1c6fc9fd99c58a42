/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize, share and third-party sign-in), bean.SHARE_MEDIA.
 * Why: the SDK is not served here, and it works through the WeChat, QQ and Weibo apps and their
 * sign-in services, none of which exist on this host.
 * What it is: the platforms the app shares to and signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
