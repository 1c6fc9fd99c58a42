/*
 * A single callback that hands the screen a CalendarAdapter to display.
 */
package com.dorvarel.ui.activity.house;

import com.dorvarel.ui.adapter.CalendarAdapter;

public interface IHouseSupplementCalendarView {
    public void refreshView(CalendarAdapter mCalendarAdapter);
}
