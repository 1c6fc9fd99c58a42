/*
 * Contract, extending the base presenter, for loading withdrawal account detail.
 */
package com.dorvarel.presenter.personal;

import com.dorvarel.presenter.IBasePresenter;

public interface IWithdrawCashWayDetailPresenter extends IBasePresenter {
    void getAccountDetail();
}
