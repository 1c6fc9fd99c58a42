/*
 * Contract for creating or editing a payout account: addAccount takes the user id and the account
 * fields, updateAccount a stored id and the same fields.
 */
package com.dorvarel.presenter.personal;

import com.dorvarel.presenter.IBasePresenter;

public interface IPersonalAddAccountPresenter extends IBasePresenter{

    void addAccount(String uid,String nationalTag,String aliPayAccount,String mobile,String nationalNumber,String realName,String verifyCode);

    void updateAccount(String storedId,String aliPayAccount,String realName,String nationalTag,String nationalNumber,String mobile,String verifyCode);
}
