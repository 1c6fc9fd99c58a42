/*
 * Requests an upload token through TangoApis and passes the outcome to a profile-editing view, but
 * only when from is 1. The token comes from the data field of a successful response. Server
 * failures and connection failures arrive through the BasePresenter callbacks overridden here,
 * which run on the base handler's thread.
 */
package com.dorvarel.presenter;

import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.ui.activity.personal.IPersonalModifyInfoView;
import com.dorvarel.utils.MessageUtils;
import com.dorvarel.utils.ToastUtils;

import org.json.JSONObject;

public class QiNiuTokenPresenter extends BasePresenter implements IQiNiuTokenPresenter{
    /**
     * Action code of the token request; sharing its number with a BasePresenter what value does
     * not clash, because actions travel in arg1.
     */
    private final static int QI_NIU_OK=1002;
    private IPersonalModifyInfoView iPersonalModifyInfoView;
    private int from;
    private static final int ERROR_CONN_CODE = 1000;
    private static final int ERROR_HTTP_CODE = 1001;
    public QiNiuTokenPresenter(IPersonalModifyInfoView iPersonalModifyInfoView, int from) {
        this.iPersonalModifyInfoView = iPersonalModifyInfoView;
        this.from = from;
    }


    @Override
    public void getQiNiuToken() {
        TangoApis.getQiNiuKey(QI_NIU_OK,this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        switch (action) {
            case QI_NIU_OK:
                // data holds the token itself as a string.
                String token=value.optString("data");
                if (from == 1){
                    iPersonalModifyInfoView.getQiNiuKeyAfter(token);
                }
                break;
        }
    }

    @Override
    public void onFaile(int code,int action, String msg) {
        super.onFaile(code,action, msg);
        // Not filtered by action, so a failed response to any request made with this presenter
        // triggers the failure callback.
        if (from == 1){
            iPersonalModifyInfoView.facePicToQiNiuFailed();
        }
    }

    /**
     *
     * @param action 网络连接错误 类似于超时的问题 弹窗一类的
     */
    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        // Chooses the toast text by current connectivity.
        if (!MessageUtils.isNetWorkConnected()){
            ToastUtils.showShort(TangoApp.getContext(), "无法连接网络，请检查网络设置后重试");
        }else {
            ToastUtils.showShort(TangoApp.getContext(), "网络状态不稳定，请检查网络设置后重试");
        }
    }
}
