/*
 * Contract for loading the detail of one bill identified by id.
 */
package com.dorvarel.presenter.personal;

/**
 * 账单明细
 */

public interface IFinanceOrderDetailPresenter {

    void getOrderDetail(String id);
}
