/*
 * Requests a verification code through TangoApis and reads the "code" field of the reply to tell
 * the view whether sending worked; request and connection failures go to the view's error
 * callback.
 */
package com.dorvarel.presenter.personal;

import android.content.Context;
import android.text.TextUtils;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.user.ISendCodeView;
import com.dorvarel.utils.ToastUtils;

import org.json.JSONObject;

public class SendCodePresenter extends BasePresenter implements ISendCodePresenter {

    private ISendCodeView iSendCodeView;
    /**
     * Used only to read the send_code_match string; the toasts themselves use the application
     * context.
     */
    Context context;
    public SendCodePresenter(ISendCodeView iSendCodeView, Context context) {
        this.iSendCodeView = iSendCodeView;
        this.context = context;
    }
    private final int SEND_CODE = 1000;
    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
            // The outcome depends on the reply's "code" field, not on the action. "0" means the
            // code was sent, "90005" shows the send_code_match toast without any view callback,
            // and any other code passes the reply's "msg" to error.
            if("0".equals(value.optString("code"))){
                iSendCodeView.sendCode(true);
            }else if(TextUtils.equals("90005",value.optString("code"))){
                ToastUtils.showShort(TangoApp.getContext(), context.getString(R.string.send_code_match));
            }else {
                iSendCodeView.error(value.optString("msg"), action);
            }
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        iSendCodeView.error(msg, action);
        // A failure both calls error and shows its message in a long toast.
        ToastUtils.showLong(TangoApp.getContext(), msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        // A connection failure reaches the view as an error with an empty message and action 0.
        iSendCodeView.error("", 0);
    }


    @Override
    public void sendCode(String areaCode,String mobile,String codeType,int send) {
        // SEND_CODE tags the request, but the callbacks above never check it.
        TangoApis.sendCode(areaCode,mobile,codeType,SEND_CODE,send,this);
    }
}
