/*
 * Registration actions: request a verification code, then register with it and an invite code.
 */
package com.dorvarel.presenter.user;

public interface IRegisterPresenter {
    //获取验证码
    void verCode(String areaCode, String mobile, int type);
    //注册
    void register(String countryCode, String mobile, String verCode, String pwd, String inviteCode);
}
