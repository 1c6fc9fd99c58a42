/*
 * Forgot-password actions: request a code by type, then set the new password.
 */
package com.dorvarel.presenter.user;

public interface IForgetPwdPresenter {
    //获取验证码
    void verCode(String areaCode, String mobile, int type);
    //修改密码
    void updatePwd(String areaCode, String mobile, String verCode, String pwd);
}
