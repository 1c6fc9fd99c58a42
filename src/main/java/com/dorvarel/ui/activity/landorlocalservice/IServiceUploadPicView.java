/*
 * Callbacks for an image-upload screen: per-item progress, upload key and result, first-image
 * change, deletion, failures, dialog and closing with an id.
 */
package com.dorvarel.ui.activity.landorlocalservice;

public interface IServiceUploadPicView {
    void updateStatus(int position,float progress);

    void onItemWidgetClick(int position);

    void getQiNiuKeyAfter(String key);

    void finishUpdata(int position,String path);

    void imgFirstChange(String path);

    void imgDelSuccess();

    void failedUpdata(int res);

    void showProgressDialog();

    void hideProgressDialog();

    void finishActivity(String serviceId);

}
