/*
 * Contract for loading data for the withdrawal introduction screen.
 */
package com.dorvarel.presenter.personal;

public interface IPersonalWithdrawCashIntroPresenter{

    void getData();

}
