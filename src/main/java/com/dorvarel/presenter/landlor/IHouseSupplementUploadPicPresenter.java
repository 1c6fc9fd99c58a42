/*
 * Declares the image flow: fetching an upload token, uploading image files with a token string,
 * registering images for a house, setting the cover image and deleting an image by id.
 */
package com.dorvarel.presenter.landlor;

import com.dorvarel.entity.HouseImg;

import java.util.List;

public interface IHouseSupplementUploadPicPresenter {
    //单张图
    void uploadPicToQiNiu(String qiNiuToken, List<HouseImg> file);

    //调取七牛token
    void getQiNiuToken();

    //上传图片列表,houseId,urlList
    void uploadHouseImg(List<HouseImg> models, String houseId);

    //设置封面图,houseImgId
    void setFirstImg(String houseImgId);

    //删除房源图片
    void deleteHouseImg(String imgId);
}
