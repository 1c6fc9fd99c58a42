/*
 * Handles login by verification code, by password and through a third-party account, and stores
 * the resulting user. Each request carries a code that onSuccess uses to route the reply. A code
 * request tells the view the channel. Any login reply goes through loginApp, which saves the user
 * to the database and SPUtils, starts the HuanXinPresenter login and reports the login to the
 * view. Failures stop loading and call onError, and a failed third-party call also asks the view
 * to bind a phone.
 */
package com.dorvarel.presenter.user;

import android.text.TextUtils;

import com.solidfire.gson.Gson;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.presenter.message.HuanXinPresenter;
import com.dorvarel.ui.activity.user.ILoginView;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class LoginPresenter extends BasePresenter implements  ILoginPresenter{
    private static final int VER_CODE = 1000;
    private static final int LOGIN_CODE = 1001;
    /**
     * Shared by loginThrid and registerThrid, so their replies and failures are handled the same
     * way.
     */
    private static final int LOGIN_THIRD= 1002;

    private ILoginView iLoginView;

    private HuanXinPresenter huanXinPresenter;

    /**
     * Channel of the latest code request, 1 for SMS or 2 for voice, reported back when the reply
     * arrives.
     */
    private int modeType = 0;


    public LoginPresenter(ILoginView iLoginView){
        this.iLoginView=iLoginView;
        huanXinPresenter = new HuanXinPresenter();

    }

    @Override
    public void onDestroy() {
        // After this, huanXinPresenter is null, so a login reply that arrives later throws inside
        // loginApp's try and ends in onError.
        super.onDestroy();
        if(huanXinPresenter !=null){
            huanXinPresenter.onDestroy();
           huanXinPresenter =null;
        }
    }

    @Override
    public void verCode(String areaCode, String mobile, int type) {

        iLoginView.startLoading();

        modeType = type;

        // Type 1 sends "sms" and type 2 sends "voice"; any other value sends no request.
        if(1==type){
            TangoApis.sendCode(areaCode,mobile,"sms",VER_CODE,1, this);
        }else if (2==type){
            TangoApis.sendCode(areaCode,mobile,"voice",VER_CODE,1, this);
        }

    }

    @Override
    public void loginQuickly(String mobile, String identifyCode, String nationalNumber, String inviteCode) {
        iLoginView.startLoading();
        TangoApis.loginQuickly(mobile, identifyCode, nationalNumber, inviteCode, LOGIN_CODE, this);
    }

    @Override
    public void loginPwd(String mobile, String password, String nationalNumber) {
        iLoginView.startLoading();
        TangoApis.loginPwd(mobile, password, nationalNumber,LOGIN_CODE, this);
    }

    /**
     * 第三方登录
     * @param thirdUsid
     * @param thirdType
     * @param nickname
     * @param faceurl
     */
    public void  loginThrid(String thirdUsid,String thirdType,String nickname,String faceurl){
        // Unlike the code and password logins, neither third-party call starts the loading state,
        // though the callbacks still stop it.
        TangoApis.loginThirdParty(thirdUsid,thirdType,nickname,faceurl,LOGIN_THIRD,this);
    }

    /**
     * 第三方 登陆 掌握手机号码
     * @param mobile
     * @param thirdUserId
     * @param thirdType
     * @param inviteCode
     * @param identifyCode
     * @param nationalNumber
     */
    public void registerThrid(String mobile,String thirdUserId,String thirdType,String inviteCode,String identifyCode,String nationalNumber){
        TangoApis.registerThirdParty(mobile,thirdUserId,thirdType,inviteCode,identifyCode,nationalNumber,LOGIN_THIRD,this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iLoginView.stopLoading();
        switch (action){
            case VER_CODE:
                // The channel is reported only when the reply's code field is exactly "0".
                if(TextUtils.equals("0",value.optString("code"))){
                    iLoginView.verCodeType(modeType);
                }
                break;
            case LOGIN_CODE:
                loginApp(value);
                break;
            case LOGIN_THIRD:
                loginApp(value);
                break;
            default:
                break;
        }

    }

    private void loginApp(JSONObject value){
        Gson gson=new Gson();
        try{
            // Requires a "data" object. On any exception the stack trace is printed, login is
            // never reported, onError is called, and loading is already stopped.
            UserInfo userInfo= gson.fromJson(value.getJSONObject("data").toString(),UserInfo.class);
            UserUtils userUtils=new UserUtils(iLoginView.getActivity());

            // When stored users exist they are deleted first; the insert runs either way.
            List<UserInfo> list=userUtils.getUserList();
            if(list!=null&&list.size()>0){
                userUtils.delete();
                userUtils.insert(userInfo);
            }else{
                userUtils.insert(userInfo);
            }

            // The uid saved here is the one WithdrawCashWayDetailPresenter later reads through
            // SPUtils.getUID.
            SPUtils spUtils=SPUtils.newInstance(TangoApp.getContext());
            spUtils.setUID(userInfo.getUid());
            spUtils.setToken(userInfo.getToken());

            HuanXin(userInfo.getMobile(), userInfo.getHuanxin());


        }catch (Exception e){
            e.printStackTrace();
            iLoginView.onError();
        }
    }

    private void HuanXin(final String mobile, final String huanxin){
        LogUtils.e("mobile="+mobile);
        huanXinPresenter.huanxinLogin(mobile,huanxin);

        // Login is reported with null right after huanxinLogin returns; no result of that call is
        // checked.
        iLoginView.login(null);


    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iLoginView.stopLoading();
        ToastUtils.showLong(TangoApp.getContext(),TangoApp.getContext().getString(R.string.net_not));
        iLoginView.onError();
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        iLoginView.stopLoading();
        iLoginView.onError();
        // onError has already run. A third-party failure then asks the view to bind a phone
        // instead of showing the server message.
        switch (action){
            case LOGIN_THIRD:
                iLoginView.bindPhone();
                break;
            default:
                ToastUtils.showLong(TangoApp.getContext(),msg);
                break;
        }

    }

}
