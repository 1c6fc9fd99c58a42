/*
 * View contract for changing personal info: success with a token string, a key string, picture
 * success with a url or failure, a country-code picker list, load-animation toggles, and sendCode.
 */
package com.dorvarel.ui.activity.personal;

import com.dorvarel.entity.CountryCodeInfo;
import com.dorvarel.ui.IBase;

import java.util.List;

public interface IPersonalModifyInfoView extends IBase{

    void updaPersonInfoSuccess(String token);
    void getQiNiuKeyAfter(String key);
    void facePicToQiNiuSuccess(String url);
    void facePicToQiNiuFailed();
    void showCodePickView(List<CountryCodeInfo> list);
    void showLoadAnim();
    void hideLoadAnim();
    void sendCode();
}
