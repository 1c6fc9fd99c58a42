/*
 * Two callbacks: pass on a HouseInfo, and report a completed save.
 */
package com.dorvarel.ui.activity.house;

import com.dorvarel.entity.HouseInfo;

public interface IHouseStepView {
    public void doIntent(HouseInfo houseInfo);
    public void saveSuccess();
}
