/*
 * Delivers a page of HouseAddress entries with the total page count, plus loading start and stop
 * and a failure signal.
 */
package com.dorvarel.ui.activity.landlor;

import com.dorvarel.entity.HouseAddress;

import java.util.List;

public interface IHouseSupplementAddressListView {
    void refreshData(List<HouseAddress> list, int totalPage);

    void startLoading();

    void stopLoading();

    void failure();
}
