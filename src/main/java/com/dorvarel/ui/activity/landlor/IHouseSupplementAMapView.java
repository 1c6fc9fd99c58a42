/*
 * Callbacks that refresh a HouseInfo at a position, react to map dragging and marker animation,
 * and take latitude and longitude strings. They also handle loading, success text and marker
 * visibility, and getActivity returns the hosting Activity.
 */
package com.dorvarel.ui.activity.landlor;

import android.app.Activity;

import com.dorvarel.entity.HouseInfo;

public interface IHouseSupplementAMapView {

    void refreshData(HouseInfo houseInfo, int position);

    void dragMap();

    void markAnimation();

    void getLatLon(String lat, String lon);

    void startLoading();

    void stopLoading();

    void onSuccess(String str);

    void isShowMark(boolean isShowMark);

    Activity getActivity();


}
