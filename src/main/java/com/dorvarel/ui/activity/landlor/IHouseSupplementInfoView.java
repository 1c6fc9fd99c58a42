/*
 * One callback that delivers a HouseInfo together with an int type code.
 */
package com.dorvarel.ui.activity.landlor;

import com.dorvarel.entity.HouseInfo;

public interface IHouseSupplementInfoView {

    public void refreshData(HouseInfo info, int type);
}
