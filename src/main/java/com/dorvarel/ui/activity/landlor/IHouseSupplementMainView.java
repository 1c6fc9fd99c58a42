/*
 * Callbacks that pass a HouseInfo and an image list, show or hide a loading animation, and finish
 * or call toImgUpActivity. They also change a button's status or text and pass a reason with a
 * visibility string.
 */
package com.dorvarel.ui.activity.landlor;

import com.dorvarel.entity.HouseImg;
import com.dorvarel.entity.HouseInfo;

import java.util.List;

public interface IHouseSupplementMainView {
    void setHouseInfoDetail(HouseInfo info);

    void hideLoadAnim();

    void showLoadAnim();

    void finishActivity();

    void toImgUpActivity();

    void changeBtStatus();

    void changeBtText(String str);

    void setNoPass(String reason, String visibility);

    void setHouseImgList(List<HouseImg> imglist);
}
