/*
 * Adds a city-version check callback to the update view contract.
 */
package com.dorvarel.ui.activity.house;

public interface IHouseSupplementAddressView extends IHouseSupplementUpdataView{
    /*检查城市版本*/
    public void checkCityVersion();
}
