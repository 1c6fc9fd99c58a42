/*
 * Declares the callbacks a request reports to, each tagged with the caller's int action code: raw
 * transport results, lifecycle hooks, and parsed success or failure.
 */
package com.dorvarel.presenter;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 抽象的接口回调 自动判断链接失败等情况并处理
 */
public interface IBasePresenter {
    /**
     * 成功时的回调
     * @param action
     * @param value
     */
    void onSuccess(int action, JSONObject value);

    /**
     * 返回数据处理失败的回调不包括网络异常等
     * @param action
     * @param msg
     */
    void onFaile(int action, String msg);

    void onException(int action, Exception value);

    void onFinish(int action,final Response value);

    void onBefore(int action, Request value);

    void onAfter(int action);

    void onDestroy();

    /**
     * Failure overload that also carries the server's numeric code ahead of the action.
     */
    void onFaile(int code, int action, String msg);

    void onLinkedFailed(int action);
}
