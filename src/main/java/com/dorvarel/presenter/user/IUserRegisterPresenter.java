/*
 * Contract for registering with name, mobile, identify code, password and national number.
 */
package com.dorvarel.presenter.user;

public interface IUserRegisterPresenter {
    void register(String name, String mobile, String identifyCode,
                  String password, String nationalNumber);
}
