/*
 * Declares paged fetching of a house list and fetching the house status counts.
 */
package com.dorvarel.presenter.landlor;

public interface IHouseMainPresenter {
    //获取房屋列表
    void getHouseList(int pageSize, int pageIndex);

    //获取房屋状态总条数
    void getHouseCount();
}
