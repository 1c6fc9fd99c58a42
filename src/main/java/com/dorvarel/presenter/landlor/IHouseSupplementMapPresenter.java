/*
 * Declares map-based address entry: setup from a model, bitmap, view and address field, adding or
 * editing the address, forwarding permission results, unregistering a receiver, and looking up
 * coordinates for an address string.
 */
package com.dorvarel.presenter.landlor;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import com.dorvarel.entity.HouseInfo;

public interface IHouseSupplementMapPresenter {
    void initData(HouseInfo model, Bitmap bitmap, View addView, EditText addressEdit);

    void addAddress(final HouseInfo model);

    void editAddress(final HouseInfo model);

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void unRegisterReceiver();

    void getLatLon(String strAddress);
}
