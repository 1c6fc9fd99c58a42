/*
 * Presenter contract for the house-rules step: load the selectable limits, then write the limits
 * and notice into a HouseInfo.
 */
package com.dorvarel.presenter.house;

import com.dorvarel.entity.HouseInfo;

import java.util.List;

/**
 * 创建房源-设置条款
 */
public interface IHouseSupplementnoticePresenter {


    void initData(List<Integer> houseLimits, String houseStatus);
    //更新房源信息
    HouseInfo updaterHouseInfo(HouseInfo house,String notice);
}
