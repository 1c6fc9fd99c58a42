/*
 * Callbacks for the picture upload screen: progress dialog control, the step after an upload key
 * arrives, success and failure reporting keyed by request code, item widget clicks by index, and
 * status changes.
 */
package com.dorvarel.ui.activity.house;

import com.dorvarel.ui.IBase;

public interface IHouseSupplementUploadPicView extends IBase {
    /*显示操作房源的进度条*/
    public void showProgressDialog()
    ;
    /*关闭操作房源的进度条*/
    public void hideProgressDialog()
    ;
    /*获取七牛key之后的操作*/
    public void getQiNiuKeyAfter(String picName);
    /*结束上传或者修改之后的操作*/
    public void finishActivity()
    ;
    /*根据上传或者修改是否成功显示toast*/
    public void finishUpdata(int requestCode, String prompt);
    /*列表item中控件的点击事件*/
    public void onItemWidgetClick(int index);
    /*上传或者修改失败的处理*/
    public void failedUpdata(int requestCode);
    /*更改当前的status成功之后的选择操作*/
    public void updateStatus(int status);

}
