/*
 * Callbacks a presenter uses to fill a service-to-house list, toggle loading, set paging and
 * close.
 */
package com.dorvarel.ui.activity.landorlocalservice;

import com.dorvarel.entity.ServiceHouse;

import java.util.List;

public interface ILocalServiceHouseView {
    void refershData(List<ServiceHouse> serviceHouses);

    void showLoadAnim();

    void hideLoadAnim();

    void setXListLoad(boolean hasMore);

    void activityFinish();


}
