/*
 * Declares setup from a house model, setting a calendar price by position and view, and clearing
 * calendar booking state.
 */
package com.dorvarel.presenter.landlor;

import android.view.View;

import com.dorvarel.entity.HouseListBean;

public interface IHouseVolumePricePresenter {
    void initData(HouseListBean houseModel);

    void setCalendarPrice(int position, View v);

    void clearCalendarBookStatus();
}
