/*
 * Contract for logging in by password or by identify code, each with a national number.
 */
package com.dorvarel.presenter.user;

public interface IUserLoginPresenter {
    void loginPsd(String mobile, String password, String nationalNumber);

    void loginQuick(String mobile, String identifyCode, String nationalNumber);
}
