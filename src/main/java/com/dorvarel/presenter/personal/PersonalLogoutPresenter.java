/*
 * Ends the server session through TangoApis.logout and reports the result to the view as a
 * boolean. On success it also signs out of EMClient without waiting for that sign-out to finish.
 * Each callback checks the view first because onDestroy clears it.
 */
package com.dorvarel.presenter.personal;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.fargment.IPersonalLogoutView;
import com.dorvarel.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 退出登录P层：请求服务器结束登录，结果交给界面（界面清除本地保存的登录信息）
 */
public class PersonalLogoutPresenter extends BasePresenter implements IPersonalLogoutPresenter {

    //退出登录接口
    private final int LOGOUT = 1000;

    /**
     * Cleared in onDestroy, so callbacks that arrive later return early.
     */
    private IPersonalLogoutView iPersonalLogoutView;

    public PersonalLogoutPresenter(IPersonalLogoutView iPersonalLogoutView) {
        this.iPersonalLogoutView = iPersonalLogoutView;
    }

    /**
     * 退出登录
     *
     * @param token 当前登录的token
     */
    @Override
    public void logout(String token) {
        // LOGOUT is the action id passed back to the callbacks below.
        TangoApis.logout(token, LOGOUT, this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        if (iPersonalLogoutView == null)
            return;
        // 同时退出环信
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // Success is reported right away. The chat sign-out above runs on its own, and its outcome
        // is ignored.
        iPersonalLogoutView.onSuccess(true);
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        if (iPersonalLogoutView == null)
            return;
        ToastUtils.showShort(TangoApp.getContext(), msg);
        // A server refusal produces a toast, then onSuccess(false), then error(msg, code), in that
        // order.
        iPersonalLogoutView.onSuccess(false);
        iPersonalLogoutView.error(msg, code);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        if (iPersonalLogoutView == null)
            return;
        // 网络提示已由BasePresenter显示
        iPersonalLogoutView.onSuccess(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iPersonalLogoutView = null;
    }
}
