/*
 * View contract for a password change: success, loading animation show and hide, a country-code
 * picker list, and sendCode.
 */
package com.dorvarel.ui.activity.personal;

import com.dorvarel.entity.CountryCodeInfo;
import com.dorvarel.ui.IBase;

import java.util.List;

public interface IPersonalModifyPwdView extends IBase{

    void updaPwdSuccess();
    void showLoadingAnim();
    void hideLoadingAnim();
    void showCodePickView(List<CountryCodeInfo> data);
    void sendCode();
}
