/*
 * Callbacks the supplementary notice screen implements: return an updated HouseInfo and install
 * the adapter for its grid.
 */
package com.dorvarel.ui.activity.house;

import com.dorvarel.entity.HouseInfo;
import com.dorvarel.ui.adapter.HouseFurnitureAdapter;

public interface IHouseSupplementnoticeView{
    public void doIntent(HouseInfo houseInfo);
    public void refreshGridView(HouseFurnitureAdapter houseFurnitureAdapter);
}
