/*
 * Presenter contract for the rent step: a picker, cancel, a minimum-price calculation from daily
 * and weekly rent, and moving on with checkout time, discount and five monthly prices.
 */
package com.dorvarel.presenter.house;

import android.content.Context;
import android.view.View;

import com.dorvarel.entity.HouseInfo;

/**
 * 发布房源第三步——设置租金presenter
 */
public interface IHouseStepThreePresenter {

    void initData(HouseInfo houseInfo);

    void showPickerView(Context context, View parent, int at);

    //取消
    void back();

    /**
     * 计算最低价格
     *
     * @param i 日租金
     * @param j 周租金
     */
    void calculate(int i, int j);

    //下一步，启动下一个activity
    void next(HouseInfo houseInfo, String checkOutTime, String lineDiscount, String monthPrice1, String monthPrice2, String monthPrice3, String monthPrice4, String monthPrice5);
}
