/*
 * Implemented by HouseWeekendPriceActivity: loading start and stop, weekday lists for display or
 * after a finished save, and an error callback.
 */
package com.dorvarel.ui.activity.landlor;

import java.util.ArrayList;

public interface IHouseWeekendPriceView {

    public void startLoading();

    public void stopLoading();

    public void refreshWeekendSet(ArrayList<Integer> weekend);

    public void updateSuccess(ArrayList<Integer> weekend);

    public void showError();

}
