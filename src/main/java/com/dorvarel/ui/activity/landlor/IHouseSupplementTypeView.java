/*
 * Loading start and stop, and a selection callback carrying type and value strings plus an int
 * code.
 */
package com.dorvarel.ui.activity.landlor;

public interface IHouseSupplementTypeView {

    public void startLoading();

    public void stopLoading();

    public void onClickSelect(String type, String value, int typeCode);
}
