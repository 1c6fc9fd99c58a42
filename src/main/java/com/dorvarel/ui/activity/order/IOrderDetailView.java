package com.dorvarel.ui.activity.order;

import com.dorvarel.entity.OrderInfo;
import com.dorvarel.ui.IBase;

/**
 * 订单详情界面
 */
public interface IOrderDetailView extends IBase {
    /*显示加载*/
    void startLoading();

    /*关闭加载*/
    void stopLoading();

    /*下拉刷新状态*/
    void setSwipeRefresh(boolean isRefresh);

    /*显示订单状态、订单详情、房源信息*/
    void referView(OrderInfo state, OrderInfo orderDetail, OrderInfo orderHouse);

    /*订单处理成功*/
    void sureOrder();

    /*无网状态*/
    void noNetLinked();
}
