package com.dorvarel.ui.activity.personal;

/**
 * View side of the ZhiMa binding screen: loading dialog, bind result, toast and a jump to an auth
 * URL.
 */
public interface IPersonalZhiMaView {
    void disLoadDialog();

    /**
     * 绑定成功
     *
     * @param userId
     */
    void bindSuccess(String userId);

    /**
     * 绑定失败
     */
    void bindFailed();

    /**
     * Toast content
     *
     * @param str
     */
    void toast(String str);

    /**
     * to ZhiMa auth view
     * @param url
     */
    void toZhiMaAuth(String url);

    void showLoadDialog();
}
