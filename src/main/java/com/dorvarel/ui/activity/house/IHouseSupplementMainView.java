/*
 * Contract for the main house screen: it must show and hide a progress dialog, redraw from a
 * HouseInfo, accept picture lists and button-state flags, and respond to finish, upload-navigation
 * and no-network events.
 */
package com.dorvarel.ui.activity.house;

import com.dorvarel.entity.HouseInfo;
import com.dorvarel.entity.PicUploadInfo;
import com.dorvarel.ui.IBase;

import java.util.List;

public interface IHouseSupplementMainView extends IBase {
    /*显示进度条*/
    public void showProgressDialog();
    /*关闭进度条*/
    public void hideProgressDialog();
    /*刷新界面的数据*/
    public void refreshView(HouseInfo houseInfo);
    /*获取图片列表并显示*/
    public void getHousePicList(List<PicUploadInfo> list);
    /*结束当前的activity*/
    public void finishAcitity();
    /*刷新界面的按钮状态*/
    public void changeBtStatus(int flag);
    /*获取HouseInfo房屋详细*/
    public void setHouseInfoDetail(HouseInfo houseInfo);
    /*跳转到上传图片的页面*/
    public void toUploadPicActivity();
    /*无网状态*/
    public void noNetLinked();

}
