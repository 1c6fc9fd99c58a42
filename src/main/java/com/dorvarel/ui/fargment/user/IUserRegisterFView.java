/*
 * View callbacks for registration: loading state, and success with coupons and avatar.
 */
package com.dorvarel.ui.fargment.user;

import com.dorvarel.entity.UserCoupon;

import java.util.ArrayList;

public interface IUserRegisterFView {
  void startLoading();

  void stopLoading();

  void onSuccess(ArrayList<UserCoupon> couponList,String avatar);
}
