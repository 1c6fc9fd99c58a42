/*
 * Refreshes from a HouseInfo, redraws by an int type, and starts or stops loading.
 */
package com.dorvarel.ui.activity.landlor;

import com.dorvarel.entity.HouseInfo;

public interface IHouseSupplementClearFeeView {

    void refershData(HouseInfo info);

    void startLoading();

    void stopLoading();

    void refreshView(int type);

}
