/*
 * Read-only house card carried in a chat message. The province and city come as names, unlike
 * HouseAddress, which holds codes, so no lookup is needed to display them.
 */
package com.dorvarel.entity;

/**
 * 聊天消息里附带的房源卡片
 */
public class MessageHouseModel {

    private String houseId;//房源 id
    private String title;//房源标题
    private String coverImg;//封面图
    private String price;//价格
    private String provinceName;//省名称
    private String cityName;//市名称

    public String getHouseId() {
        return houseId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getPrice() {
        return price;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }
}
