/*
 * One callback that receives four lists at once: State, Province, City and Area entities, in that
 * order.
 */
package com.dorvarel.ui.activity.landlor;

import com.dorvarel.entity.Area;
import com.dorvarel.entity.City;
import com.dorvarel.entity.Province;
import com.dorvarel.entity.State;

import java.util.List;

public interface IHouseSupplementSpcaView {

    public void initData(List<State> mState, List<Province> mProvice, List<City> mCity, List<Area> mArea);
}
