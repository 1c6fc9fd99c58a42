/*
 * Contract for loading one order's detail and sending an order action.
 */
package com.dorvarel.presenter.order;

public interface IOrderDetailPresenter {
    void getOrderDetail(String orderId);

    void sureOrder(String order_id, String orderOpt, String refuseContent);
}
