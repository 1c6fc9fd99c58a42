/*
 * Contract for resetting a password from phone, code, new password and national number, on top of
 * IBasePresenter.
 */
package com.dorvarel.presenter.user;

import com.dorvarel.presenter.IBasePresenter;

public interface IUserRetrieverPresenter extends IBasePresenter {

    void retriever(String phone, String code, String password,
                   String nationalNumber);
}
