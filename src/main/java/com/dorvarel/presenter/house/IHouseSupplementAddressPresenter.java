/*
 * Presenter contract for the address step: nation and region pickers, the region picker keyed by a
 * city code, and a check of the city data version.
 */
package com.dorvarel.presenter.house;

import android.content.Context;
import android.view.View;

/**
 * 创建房源第一步——设置地址
 */
public interface IHouseSupplementAddressPresenter {

    /**
     * 显示地址pv弹框
     */
    void showNationPv(Context context, View view);

    /**
     * @param city_code：根据这个获取房源代码
     */
    void showRegionPv(Context context, View view, String city_code);

    /**
     * 判断city的版本号
     */
    void checkCityVersion(String current_version);

    void initData();

}
