/*
 * Read-only trip card carried in a chat message. tid identifies the trip, price is a string, and
 * orderType is a code string to be compared with equals.
 */
package com.dorvarel.entity;

/**
 * 聊天消息里附带的行程卡片
 */
public class MessageTravel {

    private String tid;//行程 id
    private String travelName;//行程名称
    private String titlePic;//标题图
    private String price;//价格
    private String orderType;//订单类型

    public String getTid() {
        return tid;
    }

    public String getTravelName() {
        return travelName;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public String getPrice() {
        return price;
    }

    public String getOrderType() {
        return orderType;
    }
}
