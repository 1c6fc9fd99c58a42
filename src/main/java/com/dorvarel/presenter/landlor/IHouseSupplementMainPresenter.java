/*
 * Declares actions keyed by a house id: submit, load details for a date and type, delete, list
 * images, and fetch the rejection reason.
 */
package com.dorvarel.presenter.landlor;

public interface IHouseSupplementMainPresenter {
    // 提交房源信息,房源ID
    void submitHouseInfo(String houseId);

    //房源详情,房源ID,时间，类型
    void getHouseDetail(String houseId, String date, String houseType);

    //删除该房
    void deleteHouse(String houseID);

    //获取房源图片列表
    void getHouseImageList(String houseId);

    //获取不通过原因
    void getNoPassReson(String houseId);
}
