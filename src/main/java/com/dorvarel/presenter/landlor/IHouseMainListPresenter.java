package com.dorvarel.presenter.landlor;

public interface IHouseMainListPresenter {

    /**
     * Loads one page of a user's houses; page_index and page_size select it.
     */
    void getHouseList(String userId, int page_size, int page_index, boolean isPulling);


    /**
     * 设置房屋售卖状态
     *
     * @param status  ture 上架,false 下架
     */
    void sellSetting(String houseId, String status);
}
