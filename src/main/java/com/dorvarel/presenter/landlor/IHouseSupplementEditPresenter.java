/*
 * Declares saving house supplement info, with a flag for editing an existing entry.
 */
package com.dorvarel.presenter.landlor;

import com.dorvarel.entity.HouseInfo;

public interface IHouseSupplementEditPresenter {
    //修改房间信息
    void updataHouseSupplement(HouseInfo model, boolean isEdit);

}
