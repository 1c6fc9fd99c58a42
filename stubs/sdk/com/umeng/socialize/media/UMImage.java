/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize, share and third-party sign-in), media.UMImage.
 * Why: the SDK is not served here, and it works through the WeChat, QQ and Weibo apps and their
 * sign-in services, none of which exist on this host.
 * What it is: an image to share, by URL or by drawable resource.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }
}
