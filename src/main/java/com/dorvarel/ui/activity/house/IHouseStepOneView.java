/*
 * Callbacks for a house-step screen: pass on a HouseInfo, refresh two text fields, show a dialog
 * and report an error by number.
 */
package com.dorvarel.ui.activity.house;

import com.dorvarel.entity.HouseInfo;

public interface IHouseStepOneView{
    public void doIntent(HouseInfo houseInfo);
    public void refreshView(String houseType, String stepOne);
    public void showDialog();
    public void errorPrompt(int num);
}
