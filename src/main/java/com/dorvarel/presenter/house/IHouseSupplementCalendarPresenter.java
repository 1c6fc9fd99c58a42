/*
 * Presenter contract for the calendar step: load a house and set prices for the dates chosen in
 * the view.
 */
package com.dorvarel.presenter.house;

import android.view.View;

import com.dorvarel.entity.HouseInfo;

/**
 * 创建房源第七步——设置日历
 */
public interface IHouseSupplementCalendarPresenter {

    void initData(HouseInfo houseInfo);
    //根据日历上所选日期，设计房价
    void setPrice(int num, View view);
}
