/*
 * Loading start and stop, plus callbacks that refresh one bed entry and report success, each
 * tagged with an int type.
 */
package com.dorvarel.ui.activity.landlor;

import com.dorvarel.entity.HouseInfo;

public interface IHouseSupplementAddBedView {

    public void startLoading();

    public void stopLoading();

    public void refreshData(HouseInfo.HouseInfoBean.HouseBedsBean bed, int type);

    public void onSuccess(int type);

}
