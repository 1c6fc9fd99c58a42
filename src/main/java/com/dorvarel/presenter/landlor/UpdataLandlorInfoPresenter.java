/*
 * Sends a name and avatar update for the logged-in landlord. On success it shows a toast and
 * pushes the values to the view. Name and avatar are kept in fields because onSuccess receives
 * only the response.
 */
package com.dorvarel.presenter.landlor;

import android.text.TextUtils;

import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.user.IUpdataLandlorView;
import com.dorvarel.utils.ToastUtils;

import org.json.JSONObject;

public class UpdataLandlorInfoPresenter extends BasePresenter implements IUpdataLandlorInfoPresenter {
    private IUpdataLandlorView mView;
    private final int INFO = 1001;
    private String name;
    private String avatar;
    private String account;

    public UpdataLandlorInfoPresenter(IUpdataLandlorView mView) {
        this.mView = mView;
    }

    @Override
    public void updataInfo(String name, String avatar) {
        this.name = name;
        this.avatar = avatar;
        String uid = TangoApp.getUID();
        // With no user id, no request is sent and no callback or message follows.
        if (!TextUtils.isEmpty(uid)) {
            TangoApis.updataLandlorInfo(uid, name, avatar, INFO, this);
        }
    }

    @Override
    public void onSuccess(int action, JSONObject t) {
        super.onSuccess(action, t);
        // Only the INFO action is handled; other action codes do nothing here.
        switch (action) {
            case INFO:
                ToastUtils.showShort(TangoApp.getContext(), "房东信息修改成功");
                mView.updataLandlorInfo(name, avatar, account);
                break;
        }
    }

    @Override
    public void onFaile(int ErrorCode, int action, String msg) {
        super.onFaile(ErrorCode, action, msg);
        // Shows the failure message exactly as the callback received it.
        ToastUtils.showShort(TangoApp.getContext(), msg);
    }

    @Override
    public void onLinkedFailed(int request_code) {
        super.onLinkedFailed(request_code);
    }
}
