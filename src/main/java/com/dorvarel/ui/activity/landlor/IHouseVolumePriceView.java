/*
 * Implemented by HouseVolumePriceActivity: takes a new calendar adapter and a request to clear
 * booking flags.
 */
package com.dorvarel.ui.activity.landlor;

import com.dorvarel.ui.adapter.HousePriceCalendarAdapter;

public interface IHouseVolumePriceView {

    public void refreshCalendar(HousePriceCalendarAdapter calendarAdapter);
    public void clearFlag();
}
