/*
 * Contract with a single call, checkcoupon, for the coupon step of login.
 */
package com.dorvarel.presenter.user;

public interface IUserLoginTotalPresenter {
    /**
     * 领取优惠券
     */
    void checkcoupon();
}
