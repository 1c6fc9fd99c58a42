/*
 * Requests a verification code through TangoApis.sendCode and acts as its own callback. A success
 * tells IUserSendCodeFView the code was sent; a server failure stops loading and shows the server
 * message, and a connection failure only stops loading.
 */
package com.dorvarel.presenter.user;

import android.content.Context;

import com.dorvarel.api.TangoApis;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.fargment.user.IUserSendCodeFView;
import com.dorvarel.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 发送验证码
 */
public class UserSendCodePresenter extends BasePresenter implements
        IUserSenCodePresenter {

    private final int SUCCESS_CODE = 10001;
    private final int FAILURE_CODE = 10002;
    private IUserSendCodeFView iSendCodeFView;
    private Context context;

    public UserSendCodePresenter(IUserSendCodeFView iSendCodeFView,
                                 Context context) {
        this.iSendCodeFView = iSendCodeFView;
        this.context = context;
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iSendCodeFView.sendCode(true);
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        // Loading is stopped first, then the server's text is shown as a short toast.
        iSendCodeFView.stopLoading();
        ToastUtils.showShort(context, msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        // No message is shown for a connection failure here; the view only leaves its loading
        // state.
        iSendCodeFView.stopLoading();
    }

    @Override
    public void sendCode(String phone, String type, String nationalNumber) {
        // Action 0 is passed, and the callbacks handle every response the same way whatever the
        // action. sendCode signs the request itself; send type 1 is the user's own verification.
        TangoApis.sendCode(nationalNumber, phone, type, 0, 1, this);
    }
}
