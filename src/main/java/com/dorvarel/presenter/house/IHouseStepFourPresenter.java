/*
 * Presenter contract for the bed-settings step: loading data, saving the house for a user, showing
 * house-type, bed-type and bed-size pickers, and adding or deleting beds by position.
 */
package com.dorvarel.presenter.house;

import android.content.Context;
import android.view.View;

import com.dorvarel.entity.HouseInfo;

/**
 * 发布房源第四步——床位设置
 */
public interface IHouseStepFourPresenter {

    void initData();

    //提交房源信息
    void saveHouseInfo(HouseInfo houseInfo, String userId);

    //选择房源类型弹窗
    void showHouseTypePV(Context context, View view);

    //选择床型弹窗
    void showBedTypePV(Context context, View parent, int position);

    //选择床的尺寸弹窗
    void showBedSizePv(Context context, View parent, int bed_size_Position);

    //新增床位
    void addBedInfo();

    //删除床位
    void delBedInfo(int position);

}
