/*
 * Loading start and stop, a refresh carrying the full list of bed entries, and a no-argument
 * success callback.
 */
package com.dorvarel.ui.activity.landlor;

import com.dorvarel.entity.HouseInfo;

import java.util.List;

public interface IHouseSupplementBedTypeView {

    public void startLoading();

    public void stopLoading();

    public void refreshData(List<HouseInfo.HouseInfoBean.HouseBedsBean> list);

    public void onSuccess();
}
