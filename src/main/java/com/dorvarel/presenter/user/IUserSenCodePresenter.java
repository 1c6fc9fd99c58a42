/*
 * Contract for requesting a code for a phone number, with a type and national number.
 */
package com.dorvarel.presenter.user;

public interface IUserSenCodePresenter {

    void sendCode(String phone, String type, String nationalNumber);
}
