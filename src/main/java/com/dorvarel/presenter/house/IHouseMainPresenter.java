/*
 * Presenter contract for loading the house list by page and fetching the house count.
 */
package com.dorvarel.presenter.house;

public interface IHouseMainPresenter {
    void getHouseList(int pageNo, int count);

    void getHouseCount();
}
