/*
 * Contract for sending a code to a phone with a requested code length.
 */
package com.dorvarel.presenter.personal;

public interface ISendCodePresenter {
    void sendCode(String phone, String key, String countryCode, int codeLen);
}
