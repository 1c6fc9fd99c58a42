/*
 * Declares paged service-list loading and switching a service's online state.
 */
package com.dorvarel.presenter.landorlocalservice;

public interface IServiceMainPresenter {

    void getServiceList(String uid , int status, int page, int pageSize, boolean isShow);

    void setServiceOnline(String serviceId,int online);
}
