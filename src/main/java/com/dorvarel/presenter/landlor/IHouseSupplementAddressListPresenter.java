/*
 * Declares fetching an address list by page size and search text.
 */
package com.dorvarel.presenter.landlor;

public interface IHouseSupplementAddressListPresenter {
    //地址列表
    void getAddressList(int pageSize, String addressStr);
}
