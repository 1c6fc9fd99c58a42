/*
 * Declares map-backed address editing: binding a model to address and coordinate fields, adding or
 * editing the address, forwarding permission results, unregistering a receiver, and turning a
 * point into an address or an address and city into a point.
 */
package com.dorvarel.presenter.landlor;

import android.support.annotation.NonNull;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.dorvarel.entity.HouseInfo;

/**
 * 添加地址
 */
public interface IHouseSupplementAMapPresenter {
    void initData(HouseInfo model, TextView addressText,EditText latalitudeEdit,EditText longitudeEdit);

    void addAddress(final HouseInfo model);

    void editAddress(final HouseInfo model);

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void unRegisterReceiver();

    void getAddress(LatLonPoint latLonPoint);

    void getLatlon(String address,String city);
}
