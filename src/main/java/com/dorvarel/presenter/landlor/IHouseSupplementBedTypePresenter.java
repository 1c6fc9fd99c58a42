/*
 * Declares loading a house's bed list and deleting one bed entry.
 */
package com.dorvarel.presenter.landlor;

import com.dorvarel.entity.HouseInfo;

public interface IHouseSupplementBedTypePresenter {
    void getBedList(String houseId, String houseName, boolean isPulling);

    void delete(HouseInfo.HouseInfoBean.HouseBedsBean model);
}
