/*
 * Serializable landlord house row that is also passed between price-setting screens and edited
 * along the way. Prices, weekend settings and stock have setters, while the id, title, type and
 * state are read-only. Prices and stock are strings, so they must be parsed before arithmetic.
 * Weekend days are held three ways: as display text, as a comma-separated string and as an integer
 * list. The setters are independent, so a caller who changes one must update the others to keep
 * them in step.
 */
package com.dorvarel.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 房东房源列表项；价格设置页之间传递
 */
public class HouseListBean implements Serializable {

    private String houseId;//房源 id
    private String title;//房源标题
    private String coverImg;//封面图
    private String roommode;//出租方式
    private String roomtype;//房源类型
    private String state;//房源状态
    private String stateStr;//房源状态文字
    private String price;//日常价格
    private String weekendPrice;//周末价格
    private String weekendDay;//周末设置的显示文字
    /**
     * Example: "6,7" corresponds to a weekend list holding 6 and 7.
     */
    private String weekendStr;//周末是星期几，逗号分隔，如 "6,7"
    /**
     * Declared as ArrayList, which is Serializable, so the whole object stays Serializable; both
     * null and an empty list are possible.
     */
    private ArrayList<Integer> weekend;//周末是星期几
    private String totalStock;//库存

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getRoommode() {
        return roommode;
    }

    public String getRoomtype() {
        return roomtype;
    }

    public String getState() {
        return state;
    }

    public String getStateStr() {
        return stateStr;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWeekendPrice() {
        return weekendPrice;
    }

    public void setWeekendPrice(String weekendPrice) {
        this.weekendPrice = weekendPrice;
    }

    public String getWeekendDay() {
        return weekendDay;
    }

    public void setWeekendDay(String weekendDay) {
        this.weekendDay = weekendDay;
    }

    public String getWeekendStr() {
        return weekendStr;
    }

    public void setWeekendStr(String weekendStr) {
        this.weekendStr = weekendStr;
    }

    public ArrayList<Integer> getWeekend() {
        return weekend;
    }

    public void setWeekend(ArrayList<Integer> weekend) {
        this.weekend = weekend;
    }

    public String getTotalStock() {
        return totalStock;
    }

    public void setTotalStock(String totalStock) {
        this.totalStock = totalStock;
    }
}
