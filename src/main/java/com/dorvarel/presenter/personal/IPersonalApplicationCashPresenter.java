/*
 * Contract for submitting a cash withdrawal with the user id, account, amount, contact number and
 * verification code.
 */
package com.dorvarel.presenter.personal;

import com.dorvarel.presenter.IBasePresenter;

public interface IPersonalApplicationCashPresenter extends IBasePresenter{

    void withdrawCash(String uid, String nationalTag, String aliPayAccount, String getAmountOfCashInHand, String field, String mobile, String nationalNumber,
                      String verifyCode);
}
