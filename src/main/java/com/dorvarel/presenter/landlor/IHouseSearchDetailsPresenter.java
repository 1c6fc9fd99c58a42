/*
 * Declares the house detail screen's actions: setup, banner viewing by position, loading the house
 * calendar, stepping the price calendar a month back or forward into two text views, sharing, and
 * loading details for a house and date.
 */
package com.dorvarel.presenter.landlor;

import android.widget.TextView;

public interface IHouseSearchDetailsPresenter {
    void initData();

    /**
     * Banner轮播
     *
     * @param position 点击位置
     */
    void setBigGrallery(int position);

    /**
     * 获取房源日历
     */
    void getHouseCalendars(String houseId);

    /**
     * 日历上一月
     */
    void setPriceCalPrevious(TextView calenPrice, TextView calenData);

    /**
     * 日历下一月
     */
    void setPriceCalNext(TextView calenPrice, TextView calenData);


    /**
     * 分享
     */
    void share();

    /**
     * 获取房源详情
     *
     * @param houseId 房屋ID
     */
    void getHouseDetails(String houseId, String avgDate);
}
