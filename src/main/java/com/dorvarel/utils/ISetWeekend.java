/*
 * Callback handing a list of integer rows to its implementer.
 */
package com.dorvarel.utils;

import java.util.ArrayList;

public interface ISetWeekend {

    void weekend(ArrayList<Integer> rows);
}
