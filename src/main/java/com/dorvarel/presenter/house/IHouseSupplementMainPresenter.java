package com.dorvarel.presenter.house;

import com.dorvarel.entity.HouseInfo;

/**
 * 创建房源总控制页面Presenter
 */
public interface IHouseSupplementMainPresenter {


    /**
     * 获取房源图片
     */
    void getHouseImageList(String houseId);

    //保存房源信息
    void supplementHouseInfo(HouseInfo houseInfo);


    //发布
    void submitHouseInfo(String houseId);

    //查看房源详情
    void getHouseDetail(String houseId, String uid);

    //房源上/下线
    void onlineHouse(String houseId, boolean status);
}
