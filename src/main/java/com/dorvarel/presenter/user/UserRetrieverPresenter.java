/*
 * Resets a password through TangoApis.updatepwd and reports the outcome to IUserRetrieverFView.
 * The presenter is its own callback, so the three BasePresenter callbacks each end the loading
 * animation. setUser fills the view with the stored user's mobile.
 */
package com.dorvarel.presenter.user;

import android.content.Context;

import com.dorvarel.api.TangoApis;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.fargment.user.IUserRetrieverFView;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 找回密码 Presenter
 * <p/>
 */
public class UserRetrieverPresenter extends BasePresenter implements IUserRetrieverPresenter {

    private IUserRetrieverFView iUserRetrieverFView;
    private Context context;
    /**
     * Action tag for the request; the callbacks never check it, so any action reaching them is
     * treated as this request.
     */
    private int MODIFY_PWD = 100;

    public UserRetrieverPresenter(IUserRetrieverFView iUserRetrieverFView, Context context) {
        this.iUserRetrieverFView = iUserRetrieverFView;
        this.context = context;
    }

    /**
     * Requires at least one stored user, since get(0) throws on an empty list; the first row's
     * mobile is used.
     */
    public void setUser() {
        UserUtils userInfoDB = new UserUtils(context);
        ArrayList<UserInfo> userInfo = (ArrayList<UserInfo>) userInfoDB.getUserList();
        iUserRetrieverFView.setUser(userInfo.get(0).getMobile());
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        LogUtils.e("==修改密码" + msg);
        // The server's message is shown as a toast before the animation is dismissed.
        ToastUtils.showShort(context, msg);
        iUserRetrieverFView.disLoadAnim();
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        // A connection failure shows no text here; only the animation is dismissed, beyond what
        // the base class does.
        iUserRetrieverFView.disLoadAnim();
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        // Any success reply counts as a reset, and the value itself is not read.
        iUserRetrieverFView.onSuccess(true);
        iUserRetrieverFView.disLoadAnim();
    }

    @Override
    public void retriever(String phone, String code, String password, String nationalNumber) {
        // The animation shown here is dismissed in onSuccess, onFaile and onLinkedFailed.
        iUserRetrieverFView.showLoadAnim();
        TangoApis.updatepwd(phone, code, password, nationalNumber, MODIFY_PWD, this);
    }
}
