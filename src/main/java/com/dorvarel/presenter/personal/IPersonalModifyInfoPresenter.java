/*
 * Contract, extending the base presenter, for profile edits: uploading a local picture, saving a
 * field map, and changing the phone with a verification code.
 */
package com.dorvarel.presenter.personal;

import com.dorvarel.presenter.IBasePresenter;

import java.util.Map;

public interface IPersonalModifyInfoPresenter extends IBasePresenter {
    void uploadFacrPicToQINiu(String path, String pathName);

    void updataPersonInfo(Map<String, Object> param);

    void getCountryCode();

    void getVerificationCode(String phone, String countryCodeId);

    void updataPhone(String phone, String authCode, String countryCodeId);
}
