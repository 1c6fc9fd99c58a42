/*
 * Presenter contract for house photos: a batch upload to Qiniu using a key, then server calls to
 * register an image, delete one or set the cover.
 */
package com.dorvarel.presenter.house;

import com.dorvarel.entity.PicUploadInfo;

import java.util.List;

/**
 * 创建房源第三步——上传房源图片
 */
public interface IHouseSupplementUploadPicPresenter {

    void uploadPicToQiNiu(String key, List<PicUploadInfo> sendCardInfos);

    //上传房源图片
    void uploadHouseImg(String imgUrl, int houseId);

    //删除房源图片
    void deleteHouseImg(String imgId, String imgUrl);

    //设置封面
    void setFirstImg(String houseId, String imgUrl);
}
