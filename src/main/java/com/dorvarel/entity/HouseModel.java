/*
 * Holds every attribute of one rental listing as a mutable Serializable bean: the completion flags
 * for its setup steps, location names and ids, room layout, booking rules, fees, notices, images,
 * facilities, comments, suggestion lists and activities. Its only behaviour is getters and setters
 * that each read or assign one field; nothing validates, converts or keeps related fields in step
 * with each other. Most scalar values, including counts, prices, coordinates and flags, are
 * Strings, so callers must parse them and check their ranges. Every collection field except
 * houseInsides starts as an empty list. Accessors hand out and store list references directly, so
 * a caller holding a returned list shares it with this object.
 */
package com.dorvarel.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of an instance also walks every nested object and list element, so each
 * referenced type (beds, images, comments, suggestions, promotion and so on) must itself be
 * Serializable for writing to succeed.
 */
public class HouseModel implements Serializable {

    private String id;//房間id
    /**
     * These five step flags are primitives, so a newly constructed object reports every step as
     * unfinished until a setter marks it. No method here derives a flag from the data it
     * describes, so a flag can read true while the matching fields are still null.
     */
    private boolean houseInfoFinish;//基本信息完成
    private boolean houseDescFinish;//房源信息完成
    private boolean housePriceFinish;//价格信息完成
    private boolean houseImgFinish;//图片信息完成
    private boolean houseFalictFinish;//房源设施完成
    /**
     * Kept as free text; nothing here parses it or checks its format.
     */
    private String createDate;//创建日期
    //基本信息
    //房屋位置：行政区、城市、省份、国家
    //楼、Office、室、厕所、厨房、阳台
    //房间大小、床类型、床数量
    private String nationalName;//国家名称
    private String provinceName;//省名称
    private String cityName;//市名称
    private String areaName;//区县名称
    private String streetName;//街道名称
    private String address;//精确地址

    private String houseId;//房间房源id
    private String beforeday;//提前几天；0:可以预定当天；1:到订房日期成功前一天才可以预定
    private String biotope;//小区

    /**
     * The ids below are stored separately from the name fields above. Setting province to a new id
     * leaves provinceName unchanged, so callers must update both.
     */
    private String national;//国家id
    private String province;//省id
    private String city;//市id
    private String area;//区县id
    /**
     * Coordinates are Strings with no range or format check, so a value such as "abc" is accepted
     * and only fails when a caller parses it.
     */
    private String longitude;//经度
    private String latitude;//纬度
    /**
     * Stored apart from address and the name fields; no method here builds one from the others.
     */
    private String vagueAddr;
    /**
     * Like every other count in this class it is a String, so "0", "" and null are all distinct
     * values a reader must handle.
     */
    private String totalStock;//库存
    /**
     * The minimum and maximum stay are independent Strings, and nothing checks their order, so
     * minday "7" with maxday "3" is stored as given.
     */
    private String minday;//最少入住天数
    private String maxday;//最多入住天数
    /**
     * Its getter is isRealtime() but returns this String unchanged, so callers compare the text
     * rather than test a boolean.
     */
    private String isRealtime;//是否实时订房
    private String sex;//允许房客的性别
    /**
     * Read through isWelcome(), which returns the String itself rather than a boolean.
     */
    private String isWelcome;//是否可作为合住房源提供给房客；
    private String roomnum;//几楼
    private String officenum;//几号房
    private String bathnum;//厕所数量
    private String kitchenum;//厨房数量
    private String balconynum;//阳台数量
    private String roomsize;//房间大小
    /**
     * The list is filled by callers. The separate bedcount below is not computed from it, so a
     * list with two entries can coexist with bedcount "3".
     */
    private List<HouseBed> houseBeds = new ArrayList<HouseBed>();//床类型数量
    private String bedcount;//床数量

    /**
     * This is the only collection field with no initializer, so getHouseInsides() returns null
     * until setHouseInsides is called. It is a separate field from houseInsideList, and changing
     * one does not update the other.
     */
    private ArrayList<Integer> houseInsides;//房源设施
    private String introduce;//房源介绍
    /**
     * The amount and the isDeposit switch below are set independently, so a deposit amount can be
     * present while isDeposit says none is required.
     */
    private String deposit;//押金金额
    private String isDeposit;//是否需要押金
    private String cleanFee;//清洁费；固定费
    /**
     * overMan, overFee and the isOverFee switch further down are three separate Strings, and no
     * method combines them into a charge.
     */
    private String overMan;//超人几收取额外费用
    private String overFee;//额外费用金额
    private String outtime;//退房时间
    private String intime;//入住时间
    private String notice;//入住须知
    private String secretNotice;//保密须知
    /**
     * Only a stored String; no method here changes the status or checks that it holds one of the
     * values listed.
     */
    private String status;//状态：0:提交、1:上架下架
    /**
     * Independent of coverImg; adding or removing images never changes the cover value.
     */
    private List<HouseImg> houseImgs = new ArrayList<HouseImg>();
    private List<HouseInside> houseInsideList = new ArrayList<>();
    private List<HouseLimit> houseLimitList = new ArrayList<>();

    /**
     * Null by default, unlike the list fields, so readers must check it before use.
     */
    private HouseUser userCommon;
    private String doornum;
    private String refundRule;

    /**
     * commentCount is a separate String and is not recomputed from this list's size, so the two
     * can differ.
     */
    private List<HouseComment> commentList = new ArrayList<>();
    /**
     * Mode, type id and type name are three unlinked Strings. HouseSuggest keeps roommode as an
     * int, so copying between the two classes needs a parse.
     */
    private String roommode;
    private String roomtype;
    private String roomtypeName;
    private String price;
    private String title;
    private String coverImg;
    private String maxguest;
    private String minguest;
    private String uid;
    /**
     * A String here but a float in HouseSuggest, so the same rating changes type when moved
     * between the classes.
     */
    private String avgLevel;
    private String commentCount;
    /**
     * A String here, while HouseSuggest keeps the same field as a boolean.
     */
    private String isCollection;
    private String avatar;
    /*周末价格信息*/
    private String weekendPrice;
    /**
     * Starts empty and pairs with weekendPrice above. Nothing here validates which integers it
     * holds or requires weekendPrice to be set when it is non-empty.
     */
    private ArrayList<Integer> weekend = new ArrayList<>();
    private String isOverFee;
    private String iszhima;//是否支持芝麻信用0：否，1；是
    /**
     * Null by default; no default promotion object is created.
     */
    private HousePromotion promotion;

    /**
     * The three suggestion lists share the HouseSuggest element type but are separate lists;
     * adding to one never affects the others.
     */
    private List<HouseSuggest> serviceSuggestList = new ArrayList<>();
    private List<HouseSuggest> travelSuggestList = new ArrayList<>();
    private List<HouseSuggest> houseSuggestList = new ArrayList<>();
    /**
     * Starts empty and, like the other lists, stays shared with any caller that holds the
     * reference returned by getActivityList().
     */
    private List<HouseActivities> activityList = new ArrayList<>();
    private String upType;//0、即时订房房源
    private String months;

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getUpType() {
        return upType;
    }

    public void setUpType(String upType) {
        this.upType = upType;
    }

    public HousePromotion getPromotion() {
        return promotion;
    }

    public void setPromotion(HousePromotion promotion) {
        this.promotion = promotion;
    }

    public String getIszhima() {
        return iszhima;
    }

    public void setIszhima(String iszhima) {
        this.iszhima = iszhima;
    }


    /**
     * Each holds a single String value, not a list, so one listing carries at most one
     * surroundings name and one distance.
     */
    private String aroundName;//周边信息
    private String aroundDistance;//周边距离
    public String getAroundName() {
        return aroundName;
    }

    public void setAroundName(String aroundName) {
        this.aroundName = aroundName;
    }

    public String getAroundDistance() {
        return aroundDistance;
    }

    public void setAroundDistance(String aroundDistance) {
        this.aroundDistance = aroundDistance;
    }

    public List<HouseActivities> getActivityList() {
        return activityList;
    }

    /**
     * Stores the given reference as is, so passing null makes getActivityList() return null from
     * then on.
     */
    public void setActivityList(List<HouseActivities> activityList) {
        this.activityList = activityList;
    }

    public String getIsOverFee() {
        return isOverFee;
    }

    public void setIsOverFee(String isOverFee) {
        this.isOverFee = isOverFee;
    }

    public String getBeforeday() {
        return beforeday;
    }

    public void setBeforeday(String beforeday) {
        this.beforeday = beforeday;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBiotope() {
        return biotope;
    }

    public void setBiotope(String biotope) {
        this.biotope = biotope;
    }

    public boolean isHouseInfoFinish() {
        return houseInfoFinish;
    }

    public void setHouseInfoFinish(boolean houseInfoFinish) {
        this.houseInfoFinish = houseInfoFinish;
    }

    public boolean isHouseDescFinish() {
        return houseDescFinish;
    }

    public void setHouseDescFinish(boolean houseDescFinish) {
        this.houseDescFinish = houseDescFinish;
    }

    public boolean isHousePriceFinish() {
        return housePriceFinish;
    }

    public void setHousePriceFinish(boolean housePriceFinish) {
        this.housePriceFinish = housePriceFinish;
    }

    public boolean isHouseImgFinish() {
        return houseImgFinish;
    }

    public void setHouseImgFinish(boolean houseImgFinish) {
        this.houseImgFinish = houseImgFinish;
    }

    public boolean isHouseFalictFinish() {
        return houseFalictFinish;
    }

    public void setHouseFalictFinish(boolean houseFalictFinish) {
        this.houseFalictFinish = houseFalictFinish;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getNationalName() {
        return nationalName;
    }

    public void setNationalName(String nationalName) {
        this.nationalName = nationalName;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getVagueAddr() {
        return vagueAddr;
    }

    public void setVagueAddr(String vagueAddr) {
        this.vagueAddr = vagueAddr;
    }

    public String getTotalStock() {
        return totalStock;
    }

    public void setTotalStock(String totalStock) {
        this.totalStock = totalStock;
    }

    public String getMinday() {
        return minday;
    }

    public void setMinday(String minday) {
        this.minday = minday;
    }

    public String getMaxday() {
        return maxday;
    }

    public void setMaxday(String maxday) {
        this.maxday = maxday;
    }

    /**
     * Named like a boolean accessor but returns the raw String, possibly null.
     */
    public String isRealtime() {
        return isRealtime;
    }

    public void setIsRealtime(String isRealtime) {
        this.isRealtime = isRealtime;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Returns the stored String, possibly null, not a parsed boolean.
     */
    public String isWelcome() {
        return isWelcome;
    }

    public void setIsWelcome(String isWelcome) {
        this.isWelcome = isWelcome;
    }

    public String getRoomnum() {
        return roomnum;
    }

    public void setRoomnum(String roomnum) {
        this.roomnum = roomnum;
    }

    public String getOfficenum() {
        return officenum;
    }

    public void setOfficenum(String officenum) {
        this.officenum = officenum;
    }

    public String getBathnum() {
        return bathnum;
    }

    public void setBathnum(String bathnum) {
        this.bathnum = bathnum;
    }

    public String getKitchenum() {
        return kitchenum;
    }

    public void setKitchenum(String kitchenum) {
        this.kitchenum = kitchenum;
    }

    public String getBalconynum() {
        return balconynum;
    }

    public void setBalconynum(String balconynum) {
        this.balconynum = balconynum;
    }

    public String getRoomsize() {
        return roomsize;
    }

    public void setRoomsize(String roomsize) {
        this.roomsize = roomsize;
    }

    public List<HouseBed> getHouseBeds() {
        return houseBeds;
    }

    /**
     * Replaces the default empty list with the caller's reference. Later changes through that
     * reference show up here, and passing null makes getHouseBeds() return null.
     */
    public void setHouseBeds(List<HouseBed> houseBeds) {
        this.houseBeds = houseBeds;
    }

    public String getBedcount() {
        return bedcount;
    }

    public void setBedcount(String bedcount) {
        this.bedcount = bedcount;
    }

    /**
     * Returns null unless setHouseInsides was called first, since this field has no initial list.
     */
    public ArrayList<Integer> getHouseInsides() {
        return houseInsides;
    }

    public void setHouseInsides(ArrayList<Integer> houseInsides) {
        this.houseInsides = houseInsides;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getIsDeposit() {
        return isDeposit;
    }

    public void setIsDeposit(String isDeposit) {
        this.isDeposit = isDeposit;
    }

    public String getCleanFee() {
        return cleanFee;
    }

    public void setCleanFee(String cleanFee) {
        this.cleanFee = cleanFee;
    }

    public String getOverMan() {
        return overMan;
    }

    public void setOverMan(String overMan) {
        this.overMan = overMan;
    }

    public String getOverFee() {
        return overFee;
    }

    public void setOverFee(String overFee) {
        this.overFee = overFee;
    }

    public String getOuttime() {
        return outtime;
    }

    public void setOuttime(String outtime) {
        this.outtime = outtime;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNational() {
        return national;
    }

    public void setNational(String national) {
        this.national = national;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDoornum() {
        return doornum;
    }

    public void setDoornum(String doornum) {
        this.doornum = doornum;
    }

    public String getSecretNotice() {
        return secretNotice;
    }

    public void setSecretNotice(String secretNotice) {
        this.secretNotice = secretNotice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the live list, so adding to the result adds images to this listing directly.
     */
    public List<HouseImg> getHouseImgs() {
        return houseImgs;
    }

    public void setHouseImgs(List<HouseImg> houseImgs) {
        this.houseImgs = houseImgs;
    }

    public List<HouseInside> getHouseInsideList() {
        return houseInsideList;
    }

    public void setHouseInsideList(List<HouseInside> houseInsideList) {
        this.houseInsideList = houseInsideList;
    }

    public List<HouseLimit> getHouseLimitList() {
        return houseLimitList;
    }

    public void setHouseLimitList(List<HouseLimit> houseLimitList) {
        this.houseLimitList = houseLimitList;
    }

    public HouseUser getUserCommon() {
        return userCommon;
    }

    public void setUserCommon(HouseUser userCommon) {
        this.userCommon = userCommon;
    }

    public List<HouseComment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<HouseComment> commentList) {
        this.commentList = commentList;
    }

    public String getRoommode() {
        return roommode;
    }

    public void setRoommode(String roommode) {
        this.roommode = roommode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getMaxguest() {
        return maxguest;
    }

    public void setMaxguest(String maxguest) {
        this.maxguest = maxguest;
    }

    public String getMinguest() {
        return minguest;
    }

    public void setMinguest(String minguest) {
        this.minguest = minguest;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRoomtype() {
        return roomtype;
    }

    public void setRoomtype(String roomtype) {
        this.roomtype = roomtype;
    }

    public String getRoomtypeName() {
        return roomtypeName;
    }

    public void setRoomtypeName(String roomtypeName) {
        this.roomtypeName = roomtypeName;
    }

    public String getAvgLevel() {
        return avgLevel;
    }

    public void setAvgLevel(String avgLevel) {
        this.avgLevel = avgLevel;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getWeekendPrice() {
        return weekendPrice;
    }

    public void setWeekendPrice(String weekendPrice) {
        this.weekendPrice = weekendPrice;
    }

    /**
     * Returns the live list, so changes made through the result change this object's weekend data.
     */
    public ArrayList<Integer> getWeekend() {
        return weekend;
    }

    /**
     * Stores the caller's list itself; a null argument replaces the default empty list with null.
     */
    public void setWeekend(ArrayList<Integer> weekend) {
        this.weekend = weekend;
    }

    public String getRefundRule() {
        return refundRule;
    }

    public void setRefundRule(String refundRule) {
        this.refundRule = refundRule;
    }

    public List<HouseSuggest> getTravelSuggestList() {
        return travelSuggestList;
    }

    public void setTravelSuggestList(List<HouseSuggest> travelSuggestList) {
        this.travelSuggestList = travelSuggestList;
    }

    public List<HouseSuggest> getServiceSuggestList() {
        return serviceSuggestList;
    }

    public void setServiceSuggestList(List<HouseSuggest> serviceSuggestList) {
        this.serviceSuggestList = serviceSuggestList;
    }

    public List<HouseSuggest> getHouseSuggestList() {
        return houseSuggestList;
    }

    public void setHouseSuggestList(List<HouseSuggest> houseSuggestList) {
        this.houseSuggestList = houseSuggestList;
    }
}
