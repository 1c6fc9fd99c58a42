/*
 * Presenter contract for the first step: picking a rental mode, then moving on or going back.
 */
package com.dorvarel.presenter.house;

import android.content.Context;
import android.view.View;

public interface IHouseStepOnePresenter {

    /**
     * 弹窗选择出租方式
     */
    void showPickerView(Context context, View parent, int at);

    void initData();

    void next(String roomType, String houseType);

    //返回
    void back();
}
