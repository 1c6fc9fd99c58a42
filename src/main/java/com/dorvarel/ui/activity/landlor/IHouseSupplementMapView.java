/*
 * Takes a visibility in isMapScrolled, loading start and stop, success with an address string, a
 * HouseInfo refresh with a type, and an address passed to getLatLon.
 */
package com.dorvarel.ui.activity.landlor;

import com.dorvarel.entity.HouseInfo;

public interface IHouseSupplementMapView {
    void isMapScrolled(int visibility);

    void startLoading();

    void stopLoading();

    void onSuccess(String address);

    void refreshData(HouseInfo houseInfo, int type);

    void getLatLon(String address);
}
