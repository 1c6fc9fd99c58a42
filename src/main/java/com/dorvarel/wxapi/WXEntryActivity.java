/*
 * Inherits all its behaviour from the Umeng WeChat callback activity.
 */
package com.dorvarel.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
