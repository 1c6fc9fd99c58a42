package com.dorvarel.ui.activity.landorlocalservice;

import com.dorvarel.entity.ServiceBean;

import java.util.List;

/**
 * Screen contract for the local service list. The presenter reports whether another page exists
 * through setLoadMore and passes fetched results to refreshHouseList.
 */
public interface ILocalServiceMainView {

    /**
     * 刷新房屋列表数据
     */
    void refershData();

    /**
     * 显示加载动画
     */
    void showLoadAnim();

    /**
     * 隐藏加载动画
     */
    void hideLoadAnim();

    /**
     * 设置触发加载的布尔值
     * @param hasmore
     */
    void setLoadMore(boolean hasmore);

    /**
     * 前往查看界面
     */
    void preLookService(ServiceBean serviceBean);

    /**
     * 设置房屋需求状态
     * @param houseId  房屋的ID
     * @param online  上下线的状态
     */
    void setServiceOnline(String houseId,int online);

    /**
     * 网络请求访问后刷新数据
     * @param serviceList  房源数据结果
     */
    void refreshHouseList(List<ServiceBean> serviceList);

}
