/*
 * Handles account registration: it requests a verification code by SMS or voice, then submits the
 * registration. On a successful registration reply it saves the returned user to the database and
 * SPUtils. When the user has both a mobile and a huanxin value, it then starts the
 * HuanXinPresenter login, opens MainActivity and closes the current screen. Parse failures and
 * server or connection failures appear as toasts through the view.
 */
package com.dorvarel.presenter.user;

import android.content.Intent;
import android.text.TextUtils;

import com.solidfire.gson.Gson;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.presenter.message.HuanXinPresenter;
import com.dorvarel.ui.activity.MainActivity;
import com.dorvarel.ui.activity.personal.ActivityUtils;
import com.dorvarel.ui.activity.user.IRegisterView;
import com.dorvarel.utils.SPUtils;

import java.util.List;

import org.json.JSONObject;

public class RegisterPresenter extends BasePresenter implements IRegisterPresenter{
    private static final int VER_CODE = 1000;
    private static final int REG_CODE = 1001;

    private IRegisterView iRegisterView;

    /**
     * Channel of the latest code request, reported when the reply arrives with code "0".
     */
    private int modeType = 0;

    private HuanXinPresenter huanXinPresenter;

    public RegisterPresenter(IRegisterView iRegisterView){
        this.iRegisterView=iRegisterView;
        huanXinPresenter = new HuanXinPresenter();
    }

    @Override
    public void onDestroy() {
        // Releases the HuanXinPresenter and sets it to null. A registration reply that arrives
        // after this throws in HuanXin, and the catch shows the server-error toast.
        super.onDestroy();
        if(huanXinPresenter !=null){
            huanXinPresenter.onDestroy();
           huanXinPresenter =null;
        }
    }

    @Override
    public void verCode(String areaCode, String mobile, int type) {
        iRegisterView.startLoading();
        modeType = type;
        // Type 1 sends "sms" and type 2 sends "voice"; other values send no request.
        if(1==type){
            TangoApis.sendCode(areaCode,mobile,"sms",VER_CODE,1, this);
        }else if (2==type){
            TangoApis.sendCode(areaCode,mobile,"voice",VER_CODE,1, this);
        }
    }

    @Override
    public void register(String countryCode, String mobile, String verCode, String pwd, String inviteCode) {
        iRegisterView.startLoading();
        TangoApis.register(countryCode, mobile, verCode, pwd, inviteCode, REG_CODE, this);
    }


    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iRegisterView.stopLoading();
        switch (action){
            case VER_CODE:
                if(TextUtils.equals("0",value.optString("code"))){
                    iRegisterView.verCodeType(modeType);
                }
                break;
            case REG_CODE:
                Gson gson=new Gson();

                try{
                    // getJSONObject throws when data is missing. Both that case and a null result
                    // show the same server-error toast, and nothing is stored.
                    UserInfo userInfo=gson.fromJson(value.getJSONObject("data").toString(),UserInfo.class);
                    if(userInfo!=null){
                        UserUtils userUtils=new UserUtils(TangoApp.getContext());

                        // When stored users exist they are deleted before the new one is inserted;
                        // the insert runs either way.
                        List<UserInfo> list=userUtils.getUserList();
                        if(list!=null&&list.size()>0){
                            userUtils.delete();
                            userUtils.insert(userInfo);
                        }else{
                            userUtils.insert(userInfo);
                        }

                        SPUtils spUtils=SPUtils.newInstance(TangoApp.getContext());
                        spUtils.setUID(userInfo.getUid());
                        spUtils.setToken(userInfo.getToken());


                        // Without both a mobile and a huanxin value, the user is still stored and
                        // the uid and token are saved, but the screen stays open and no success
                        // toast appears.
                        if(!TextUtils.isEmpty(userInfo.getMobile())&&!TextUtils.isEmpty(userInfo.getHuanxin())){
                            HuanXin(userInfo.getMobile(),userInfo.getHuanxin());
                        }


                    }else{
                        iRegisterView.toast("服务器异常，请重试！");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    iRegisterView.toast("服务器异常，请重试！");
                }


                break;
            default:
                break;
        }
    }

    private void HuanXin(final String mobile, final String huanxin){
        huanXinPresenter.huanxinLogin(mobile,huanxin);
        // The activity is taken from the view before finish is called on it. ActivityUtils.delete
        // and the success toast follow the switch to MainActivity.
        Intent intent=new Intent(iRegisterView.getActivity(),MainActivity.class);
        iRegisterView.getActivity().startActivity(intent);
        iRegisterView.getActivity().finish();
        ActivityUtils.delete();
        iRegisterView.toast(TangoApp.getContext().getString(R.string.register_success));

    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        iRegisterView.stopLoading();
        // Server failures show the server's message; connection failures show the net_not string.
        iRegisterView.toast(msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iRegisterView.stopLoading();
        iRegisterView.toast(TangoApp.getContext().getString(R.string.net_not));
    }

}
