/*
 * Contract for fetching a page of a user's orders and sending an order action.
 */
package com.dorvarel.presenter.order;

public interface IOrderMainPresenter {
    void getOrderData(String uId, String type, String page, String size,boolean isLoding);//获取订单列表

    void sureOrder(String order_id, String orderOpt, String refuseContent);
}
