/*
 * Holds one house that can be linked to a local service. houseId and title are read-only, and
 * choose is the only field the list can change, to mark a selection.
 */
package com.dorvarel.entity;

/**
 * 可关联本地服务的房源（列表项）
 */
public class ServiceHouse {

    private String houseId;//房源 id
    private String title;//房源标题
    private boolean choose;//是否选中

    public String getHouseId() {
        return houseId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
