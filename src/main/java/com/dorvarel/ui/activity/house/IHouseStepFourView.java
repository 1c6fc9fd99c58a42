/*
 * Callbacks a house-step screen implements to receive a saved HouseInfo, a set of string fields to
 * display, an adapter for its grid and a list of BedInfo entries; it extends IBase.
 */
package com.dorvarel.ui.activity.house;

import com.dorvarel.entity.BedInfo;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.ui.IBase;
import com.dorvarel.ui.adapter.HouseFurnitureAdapter;

import java.util.List;

public interface IHouseStepFourView extends IBase {
    public void saveResult(HouseInfo houseInfo);

    public void refreshHouseInfo(String code, String bedInfoId, String stepFour, String bedAdd, String count);

    public void refreshGridView(HouseFurnitureAdapter houseFurnitureAdapter);

    public void refreshBedInfo(List<BedInfo> bedInfos);
}
