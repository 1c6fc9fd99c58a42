/*
 * Contract for loading income details and reloading them with an integer argument.
 */
package com.dorvarel.presenter.personal;

/**
 *收款明细
 */

public interface IIncomeDetailPresenter {

    void getData();
    void refreshData(int pageSize);
}
