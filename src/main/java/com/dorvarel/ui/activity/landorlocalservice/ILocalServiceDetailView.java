/*
 * Lists the callbacks a service-detail screen exposes so its presenter can drive it: loading
 * animation, showing a fetched detail or a rejection reason, type choice, image screen and
 * closing.
 */
package com.dorvarel.ui.activity.landorlocalservice;

import com.dorvarel.entity.ServiceDetail;

import java.util.List;

public interface ILocalServiceDetailView {
    void toImgActivity();

    void showServiceTypePicker(List<ServiceDetail.ServeTypeBean> typeBeanList);

    void refreshData(String type,String id,String mode);

    void hideLoadAnim();

    void showLoadAnim();

    void setServiceDetail(ServiceDetail detail);

    void setReason(String msg);

    void activityFinish();
}
