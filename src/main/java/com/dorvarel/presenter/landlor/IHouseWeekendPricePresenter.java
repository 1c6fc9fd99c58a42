/*
 * Declares the weekday price flow: seed chosen days from a model, open the day picker, format a
 * day list as text, and upload the price.
 */
package com.dorvarel.presenter.landlor;

import android.content.Context;
import android.view.View;

import com.dorvarel.entity.HouseListBean;

import java.util.ArrayList;

/**
 * 专场定价
 * desc 设置周末价格
 */

public interface IHouseWeekendPricePresenter {
    //初始化数据
    void initData(HouseListBean model);

    void setWeekend(Context context, View v);

    String dealWeekend(ArrayList<Integer> list);

    void upWeekendPrice(String houseId, String weekendPrice);
}
