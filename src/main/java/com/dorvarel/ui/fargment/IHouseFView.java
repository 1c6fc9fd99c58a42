package com.dorvarel.ui.fargment;

import com.dorvarel.entity.HouseInfo;
import com.dorvarel.ui.IBase;

import java.util.List;

/**
 * This is the view side the house presenter drives. It covers counts, the house list with its
 * total, no-network state and opening a house.
 */
public interface IHouseFView extends IBase {
    /**
     * 房源总个数
     * @param houseCount
     * @param roomCount
     * @param bedCount
     */
    public void refreshHouseCount(String houseCount,String roomCount,String bedCount);

    /**
     * 没有联网显示
     */
    public void noNetLinked();

    /**
     * 刷新数据
     * @param houseInfos
     * @param total
     */
    public void refreshHouseList(List<HouseInfo> houseInfos,int total);

    /**
     * 跳转至房源页面
     * @param houseInfo
     */
    public void doIntent(HouseInfo houseInfo);
}
