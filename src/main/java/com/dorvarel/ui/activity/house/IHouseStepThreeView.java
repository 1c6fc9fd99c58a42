/*
 * Callbacks for a house-step screen: pass on a HouseInfo, redisplay eight string fields in one
 * call, and show a dialog.
 */
package com.dorvarel.ui.activity.house;

import com.dorvarel.entity.HouseInfo;

public interface IHouseStepThreeView {
    public void doIntent(HouseInfo houseInfo);
    public void refreshView(String houseDivision, String code,String price, String type, String stepThre,String number,String rent,String deposit);
    public void showDialog();
}
