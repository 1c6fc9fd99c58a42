/*
 * Backs the password-change screen. It sends a new password with an SMS verification code, loads
 * the country code list and requests that code, each through TangoApis with an action code that
 * onSuccess uses to pick the view callback. Every request shows the loading animation, and every
 * reply or failure hides it.
 */
package com.dorvarel.presenter.personal;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.CountryCodeInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.personal.IPersonalModifyPwdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 修改密码P层
 */
public class PersonalModifyPwdPresenter extends BasePresenter implements IPersonalModifyPwdPresenter {

    private IPersonalModifyPwdView iPersonalModifyPwdView;
    /**
     * Action codes 1000 to 1002 tag the three requests, and replies are routed by them.
     */
    private final int UPDATA_PWD_CODE       = 1000;
    private final int GET_COUNTRY_CODE      = 1001;
    private final int GET_VERIFICATION_CODE = 1002;

    public PersonalModifyPwdPresenter(IPersonalModifyPwdView iPersonalModifyPwdView){
        this.iPersonalModifyPwdView = iPersonalModifyPwdView;
    }


    /**
     * 修改密码
     * @param mobile
     * @param identifyCode
     * @param password
     * @param nationalNumber
     */
    @Override
    public void updataPwd(String mobile, String identifyCode, String password, String nationalNumber) {
        iPersonalModifyPwdView.showLoadingAnim();
        TangoApis.updataPwd(mobile, identifyCode, password, nationalNumber, UPDATA_PWD_CODE, this);
    }

    /**
     * 获取国家区域代码列表
     *
     */
    @Override
    public void getCountryCode(){
        iPersonalModifyPwdView.showLoadingAnim();
        TangoApis.getCountryCodeList(GET_COUNTRY_CODE, this);
    }

    /**
     * 获取验证码
     * @param areaCode
     * @param mobile
     */
    @Override
    public void getVerificationCode(String areaCode, String mobile) {
        iPersonalModifyPwdView.showLoadingAnim();
        TangoApis.sendCode(areaCode, mobile, "sms", GET_VERIFICATION_CODE,
                1, this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        // The animation is hidden first for every action, before the base class handles the reply.
        iPersonalModifyPwdView.hideLoadingAnim();
        super.onSuccess(action, value);
        switch (action) {
            case UPDATA_PWD_CODE:
                // The view is told only that the change succeeded; nothing is read from the reply.
                iPersonalModifyPwdView.updaPwdSuccess();
                break;
            case GET_COUNTRY_CODE:
                JSONArray jsonArray = value.optJSONArray("data");
                List<CountryCodeInfo> list = new ArrayList<>();
                // An empty or missing "data" array gives an empty list rather than null.
                if (jsonArray != null && jsonArray.length()>0){
                    list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<CountryCodeInfo>>(){}.getType());
                }
                iPersonalModifyPwdView.showCodePickView(list);
                break;
            case GET_VERIFICATION_CODE:
                iPersonalModifyPwdView.sendCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        iPersonalModifyPwdView.hideLoadingAnim();
        super.onFaile(code, action, msg);
        // The view always receives -1 here rather than the failed action, so this argument cannot
        // tell it which request failed.
        iPersonalModifyPwdView.error(msg, -1);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        // A connection failure hides the animation without an error callback.
        iPersonalModifyPwdView.hideLoadingAnim();
    }
}
