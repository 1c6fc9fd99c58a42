/*
 * Declares the call that saves description changes for a list of house images.
 */
package com.dorvarel.presenter.landlor;

import com.dorvarel.entity.HouseImg;

import java.util.List;

public interface IHouseImgDescPresenter {
    //修改房源图片描述
    void updataHouseImgDesc(List<HouseImg> models);

}
