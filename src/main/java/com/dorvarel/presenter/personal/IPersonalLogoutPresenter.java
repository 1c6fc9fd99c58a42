/*
 * Contract, extending the base presenter, for logging out a user by id.
 */
package com.dorvarel.presenter.personal;

import com.dorvarel.presenter.IBasePresenter;

public interface IPersonalLogoutPresenter extends IBasePresenter {
    void logout(String uid);
}
