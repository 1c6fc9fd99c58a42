/*
 * Shared string constants for the chat code: attribute names set on outgoing messages, the "type"
 * values that mark custom house and travel cards, and the fixed body texts those cards carry.
 */
package com.dorvarel.presenter.message;

public class HuanXinValue {
    public static final String Identity_Master = "达人";
    public static final String Identity_Landlord = "房东";
    //识别身份
    public static final String Identity = "identity";
    //自定义消息类型Type
    public static final String Type = "type";
    //消息类型常量
    public static final String CustomMessageTypeHouse = "ChatTextExtTypeHouseMessage"; // 房源
    /**
     * This is the default "type" that HuanXinHelper assumes when a message has none, so untagged
     * text is treated as plain text.
     */
    public static final String CustomMessageTypeTxt = "ChatTextExtTypeHouseTxt"; // 普通文本消息(暂时可以不需要)
    public static final String CustomMessageTypeTravelPush = "ChatTextExtTypeTravelPushMessage"; // 发布旅行/游记
    public static final String CustomMessageTypeTravel = "ChatTextExtTypeTravelMessage"; // 旅行/申请旅行
    public static final String CustomMessageTypeGif = "ChatImageExtTypeEmoticonGif"; // 表情消息(暂不开启)
    //用户属性
    public static final String NickName = "nickname";
    public static final String Avatar = "avatar";
    //推送属性
    public static final String PushSubType = "subType";
    public static final String PushContext = "context";
    public static final String PushPic = "pic";
    /**
     * PushTid and TravelTid are both "tid".
     */
    public static final String PushTid = "tid";
    //房源属性
    public static final String HouseId = "houseId";
    public static final String HouseTitle = "title";
    public static final String HouseCoverImg = "coverImg";
    public static final String HousePrice = "price";
    public static final String HouseProvinceName = "provinceName";
    public static final String HouseCityName = "cityName";
    //旅行属性
    public static final String TravelTid = "tid";
    public static final String TravelName = "title";
    public static final String TravelTitlePic = "coverImg";
    public static final String TravelPrice = "price";
    public static final String TravelOrderType = "travelType";
    //消息内容
    public static final String Message_Image = "[图片]";
    public static final String Message_Travel = "[旅行]";
    public static final String Message_House = "[房源]";
    public static final String Message_Gif = "[Gif]";
}
