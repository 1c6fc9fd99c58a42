package com.dorvarel.presenter.house;

import com.dorvarel.entity.HouseInfo;

/**
 * 描述：更新房源信息
 */
public interface IHouseSupplementUpdataPresenter {

    /**
     * 更新房源信息
     **/
    void updataHouseSupplement(HouseInfo houseInfo);
}
