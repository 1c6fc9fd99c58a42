/*
 * Starts and stops loading and refreshes from a HouseInfo.
 */
package com.dorvarel.ui.activity.landlor;

import com.dorvarel.entity.HouseInfo;

public interface IHouseSupplementPriceRuleView {

    public void startLoading();

    public void stopLoading();

    public void refreshData(HouseInfo info);

}
