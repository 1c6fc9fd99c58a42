/*
 * Login actions: request a verification code, log in with that code, or log in with a password.
 */
package com.dorvarel.presenter.user;

public interface ILoginPresenter {
    //获取验证码
    void verCode(String areaCode, String mobile, int type);
    //快速登录
    void loginQuickly(String mobile, String identifyCode, String nationalNumber, String inviteCode);
    //密码登录
    void loginPwd(String mobile, String password, String nationalNumber);
}
