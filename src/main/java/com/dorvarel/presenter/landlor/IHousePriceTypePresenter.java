/*
 * Declares setup, saving a normal price with chosen weekday ids for a house, and fetching weekly
 * price info.
 */
package com.dorvarel.presenter.landlor;

import java.util.ArrayList;

public interface IHousePriceTypePresenter {
    void initData();
    void updateModel(String houseId, String normalPrice, ArrayList<Integer> weekendIds);

    //获取每周信息
    void getWeekendPrice(String HouseID);


}
