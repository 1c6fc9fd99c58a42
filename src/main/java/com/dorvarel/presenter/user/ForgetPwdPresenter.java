/*
 * Drives the forgot-password screen: it asks for a verification code by SMS or voice and then
 * submits the new password. Both calls start the view's loading state and use this presenter as
 * the callback. onSuccess stops loading and, by request code, either tells the view which channel
 * was used or shows a success toast and closes the activity. Failures stop loading and show a
 * toast.
 */
package com.dorvarel.presenter.user;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.user.IForgetPwdView;
import com.dorvarel.utils.ToastUtils;

import org.json.JSONObject;

public class ForgetPwdPresenter extends BasePresenter implements IForgetPwdPresenter{
    private static final int VER_CODE = 1000;
    private static final int UPDATE_CODE= 1001;

    private IForgetPwdView iForgetPwdView;

    /**
     * Channel of the latest code request, 1 or 2, kept so onSuccess can report it. A second
     * request made before the first reply overwrites it.
     */
    private int modeType = 0;

    public ForgetPwdPresenter(IForgetPwdView iForgetPwdView){
        this.iForgetPwdView=iForgetPwdView;
    }

    @Override
    public void verCode(String areaCode, String mobile, int type) {

        modeType = type;

        iForgetPwdView.startLoading();

        // Type 1 sends "sms" and type 2 sends "voice"; any other value sends no request.
        if(1==type){
            TangoApis.sendCode(areaCode,mobile,"sms",VER_CODE,1, this);
        }else if (2==type){
            TangoApis.sendCode(areaCode,mobile,"voice",VER_CODE,1, this);
        }

    }

    @Override
    public void updatePwd(String areaCode, String mobile, String verCode, String pwd) {
        iForgetPwdView.startLoading();
        TangoApis.updatepwd(mobile, verCode, pwd,areaCode, UPDATE_CODE, this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iForgetPwdView.stopLoading();
        switch (action){
            case VER_CODE:
                // Any successful reply counts here. Unlike in LoginPresenter and
                // RegisterPresenter, the reply's own code field is not checked.
                iForgetPwdView.verCodeType(modeType);
                break;
            case UPDATE_CODE:
                ToastUtils.showLong(iForgetPwdView.getActivity(),iForgetPwdView.getActivity().getString(R.string.forget_pwd_modify_success));
                iForgetPwdView.getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        iForgetPwdView.stopLoading();
        ToastUtils.showLong(TangoApp.getContext(),msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iForgetPwdView.stopLoading();
        ToastUtils.showLong(TangoApp.getContext(),TangoApp.getContext().getString(R.string.net_not));
    }

}
