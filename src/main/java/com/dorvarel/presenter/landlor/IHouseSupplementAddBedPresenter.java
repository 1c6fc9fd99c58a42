/*
 * Declares adding or editing one bed entry: binding bed data to type, count, price and custom
 * fields, checking whether the form is blank or changed, saving as new or updated, refreshing
 * house info and handling clicks.
 */
package com.dorvarel.presenter.landlor;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvarel.entity.HouseInfo;

public interface IHouseSupplementAddBedPresenter {
    void initData(HouseInfo.HouseInfoBean.HouseBedsBean bedData, TextView typeText, EditText countText, EditText priceEdit, EditText custonText);

    /**
     * 页面是否有编辑过
     */
    boolean isEmpty();

    /**
     * 页面是否已经编辑
     */
    boolean isUpdate();

    void addBed(HouseInfo.HouseInfoBean.HouseBedsBean bedData, String houseId);

    void updateBed(HouseInfo.HouseInfoBean.HouseBedsBean bedData, String houseId);

    /**
     * 刷新房源详情
     */
    void refersHouseInfo();

    //点击事件
    void onClick(View v);
}
