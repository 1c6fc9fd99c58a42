/*
 * Callbacks that set a date text and a HouseCalendarAdapter and show or hide a loading animation.
 * They also toggle blank and failure layouts by visibility value, fill or share a HouseModel, set
 * collection-and-share state by an int type, and make the title transparent.
 */
package com.dorvarel.ui.activity.landlor;

import com.dorvarel.entity.HouseModel;
import com.dorvarel.ui.adapter.HouseCalendarAdapter;

public interface IHouseSearchDetailsView {

    void setTvDate(String str);

    void setCalendarAdapter(HouseCalendarAdapter calendarAdapter);

    void showLoadAnim();

    void disLoadAnim();

    void setLayoutWhite(int visibility);

    void setTitleTrans();

    void setLayoutFailureNoWifi(int visibility);

    void setLayoutFailure(int visibility);

    void setValue(HouseModel houseModel);

    void setCollectionAndShare(int type);

    void share(HouseModel houseModel);

}
