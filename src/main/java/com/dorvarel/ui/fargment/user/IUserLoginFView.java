/*
 * View callbacks for login: loading state, and success for quick or password login.
 */
package com.dorvarel.ui.fargment.user;

import com.dorvarel.entity.UserCoupon;

import java.util.ArrayList;

public interface IUserLoginFView {
  void startLoading();

  void stopLoading();

  void onSuccess(ArrayList<UserCoupon> couponList,String inviteCode);

  void onPwdSuccess();

}
