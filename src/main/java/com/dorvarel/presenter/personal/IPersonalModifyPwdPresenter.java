/*
 * Contract for changing a password, requesting verification codes and loading country codes.
 */
package com.dorvarel.presenter.personal;

public interface IPersonalModifyPwdPresenter {
    void updataPwd(String oldPwd, String newPwd, String istPwd, String authCode);

    void getVerificationCode(String phone, String countryCodeId);

    void getCountryCode();
}
