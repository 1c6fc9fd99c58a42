/*
 * Personal info view contract: user data, loading state and the auth check result.
 */
package com.dorvarel.ui.fargment;

import com.dorvarel.entity.UserInfo;

public interface IPersonalInfoView {
    public void setData(UserInfo mUserInfo);
    public void startLoading();
    public void checkAuthSuccess(String status);
    public void stopLoading();
}
