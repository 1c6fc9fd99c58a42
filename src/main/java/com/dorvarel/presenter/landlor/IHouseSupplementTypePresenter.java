/*
 * Declares adding a house by property number, type and guid, handling its address, and click
 * handling that also receives a size.
 */
package com.dorvarel.presenter.landlor;

import android.view.View;

import com.dorvarel.entity.HouseInfo;

/**
 * 补充房源信息(房屋类型)
 */
public interface IHouseSupplementTypePresenter {
    /**
     * 添加房源
     */
    void addHouse(String propertyNumber, String houseType, String houseGuid);

    void address(HouseInfo model);

    //点击事件
    void onClick(View v,int size);
}
