/*
 * Passes a HouseInfo to setHouseInfoDetail and starts or stops loading.
 */
package com.dorvarel.ui.activity.landlor;

import com.dorvarel.entity.HouseInfo;

public interface IHouseSupplementEditView {

    public void setHouseInfoDetail(HouseInfo list);

    public void startLoading();

    public void stopLoading();
}
