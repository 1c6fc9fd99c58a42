/*
 * Redraws by an int type, refreshes from a HouseInfo, and starts or stops loading.
 */
package com.dorvarel.ui.activity.landlor;

import com.dorvarel.entity.HouseInfo;

public interface IHouseSupplementOverFeeView {
    void refreshView(int type);

    void refreshData(HouseInfo info);

    void startLoading();

    void stopLoading();
}
