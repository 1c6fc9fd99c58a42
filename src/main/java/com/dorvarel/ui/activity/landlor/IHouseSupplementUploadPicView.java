/*
 * Callbacks for an image list: finish, receive an uploaded URL, show or hide a progress dialog,
 * and set a visibility. They also handle edit, widget and description actions by position, report
 * a new first image, per-position upload success or failure, and a deletion.
 */
package com.dorvarel.ui.activity.landlor;

public interface IHouseSupplementUploadPicView {

    public void finishActivity();

    public void getQiNiuKeyAfter(String url);

    public void showProgressDialog();

    public void hideProgressDialog();

    public void updateStatus(int visibility);
    public void onItemEditClick(int position);
    public void onItemWidgetClick(int position);
    public void toImgDescActivity(int position);

    public void imgFirstChange(String url);
    public void finishUpdata(int position, String url);
    public void failedUpdata(int position);

    public void imgDelSuccess();

}
