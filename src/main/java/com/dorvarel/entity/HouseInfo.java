/*
 * Models one house listing as a tree of serializable JavaBeans. The root holds identifiers, an
 * image list, a facility code array and progress flags, and groups everything else into static
 * nested beans for room layout and beds, descriptive text, pricing, room type, booking and stay
 * rules, refund rule and address. Each field typed as a nested bean is given a new instance along
 * with its owner, so callers can fill it through chained calls such as
 * getPriceRule().setDayPrice(...) without creating it first. The image list, the bed list and the
 * int arrays stay null until set. Getters return the stored objects and setters keep the
 * references they are given, so every holder of a returned bean, list or array shares the same
 * state. Most values, including counts, prices, coordinates and flags, are Strings that are
 * neither parsed nor checked.
 */
package com.dorvarel.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * None of these classes declares a serialVersionUID, so Java serialization derives each one from
 * the class structure. Adding, removing or retyping a field changes that value, and forms
 * serialized before the change then fail to deserialize. Because the nested classes are static,
 * each one serializes without an enclosing HouseInfo instance.
 */
public class HouseInfo implements Serializable{
    /**
     * uid, houseId and appSource start as null and are only ever assigned through their setters;
     * no format or emptiness check is applied.
     */
    private String uid;
    private String houseId;
    private String appSource;
    /**
     * Unlike the bean fields below, this list is not created up front, so callers must null-check
     * it before iterating. It is stored by reference, so the list implementation passed in must
     * itself be serializable for a HouseInfo to serialize.
     */
    private List<HouseImag> houseImags;
    /**
     * Created eagerly so getHouseInfo() returns a usable bean on a new object; it becomes null
     * only if setHouseInfo(null) is called.
     */
    private HouseInfoBean houseInfo=new HouseInfoBean();
    private HouseResourceInfoBean houseResourceInfo=new HouseResourceInfoBean();
    /**
     * Stays null until set. Nothing here constrains which int codes it holds, or whether they
     * repeat or are ordered.
     */
    private int[] matingFacility;
    /**
     * Eager instance, so price fields can be written directly through getPriceRule() on a new
     * object.
     */
    private PriceRuleBean priceRule=new PriceRuleBean();
    /**
     * Kept apart from houseResourceAddr.address; no code here copies one into the other, so the
     * two can differ.
     */
    private String addressStr;
    private HouseResourceTypeBean houseResourceType=new HouseResourceTypeBean();
    private DealRuleBean dealRule=new DealRuleBean();
    private InhomeRuleBean inhomeRule=new InhomeRuleBean();
    private HouseResourceAddrBean houseResourceAddr=new HouseResourceAddrBean();
    /**
     * A String here, while HouseImag and HouseBedsBean each keep their own separate state field
     * (an int and a String respectively).
     */
    private String state;

    /**
     * Exposed only through getIsZhimaHouse and setIsZhimaHouse, so bean tools and the toString
     * label see the name isZhimaHouse rather than the field name.
     */
    private String iszhima;
    /**
     * The five progress flags below are plain Strings with no default value and no allowed-value
     * check; each starts as null.
     */
    private String houseInfoFinish;
    private String houseImgFinish;
    private String houseDescFinish;
    private String housePriceFinish;
    private String houseFalictFinish;

    @Override
    public String toString() {
        // Concatenation turns null fields into the text null, and each nested bean contributes its
        // own toString. matingFacility goes through Arrays.toString, so its elements are printed,
        // and a null array prints as null.
        return "HouseInfo{" +
                "uid='" + uid + '\'' +
                ", houseId='" + houseId + '\'' +
                ", appSource='" + appSource + '\'' +
                ", houseImags=" + houseImags +
                ", houseInfo=" + houseInfo +
                ", houseResourceInfo=" + houseResourceInfo +
                ", matingFacility=" + Arrays.toString(matingFacility) +
                ", priceRule=" + priceRule +
                ", addressStr='" + addressStr + '\'' +
                ", houseResourceType=" + houseResourceType +
                ", dealRule=" + dealRule +
                ", inhomeRule=" + inhomeRule +
                ", houseResourceAddr=" + houseResourceAddr +
                ", state='" + state + '\'' +
                ", isZhimaHouse='" + iszhima + '\'' +
                ", houseInfoFinish='" + houseInfoFinish + '\'' +
                ", houseImgFinish='" + houseImgFinish + '\'' +
                ", houseDescFinish='" + houseDescFinish + '\'' +
                ", housePriceFinish='" + housePriceFinish + '\'' +
                ", houseFalictFinish='" + houseFalictFinish + '\'' +
                '}';
    }

    /**
     * Reads the iszhima field; the property name differs from the field name.
     */
    public String getIsZhimaHouse() {
        return iszhima;
    }

    public void setIsZhimaHouse(String isZhimaHouse) {
        this.iszhima = isZhimaHouse;
    }

    /**
     * Returns the stored String as is, null until set; there is no get-prefixed variant.
     */
    public String isHouseInfoFinish() {
        return houseInfoFinish;
    }

    public void setHouseInfoFinish(String houseInfoFinish) {
        this.houseInfoFinish = houseInfoFinish;
    }

    public String isHouseImgFinish() {
        return houseImgFinish;
    }

    public void setHouseImgFinish(String houseImgFinish) {
        this.houseImgFinish = houseImgFinish;
    }

    public String isHouseDescFinish() {
        return houseDescFinish;
    }

    public void setHouseDescFinish(String houseDescFinish) {
        this.houseDescFinish = houseDescFinish;
    }

    public String isHousePriceFinish() {
        return housePriceFinish;
    }

    public void setHousePriceFinish(String housePriceFinish) {
        this.housePriceFinish = housePriceFinish;
    }

    public String isHouseFalictFinish() {
        return houseFalictFinish;
    }

    public void setHouseFalictFinish(String houseFalictFinish) {
        this.houseFalictFinish = houseFalictFinish;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getAppSource() {
        return appSource;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    /**
     * Returns the stored list itself, so adding or removing images through the result changes this
     * object.
     */
    public List<HouseImag> getHouseImags() {
        return houseImags;
    }

    /**
     * Keeps the caller's list reference without copying it; later changes the caller makes to that
     * list show up here.
     */
    public void setHouseImags(List<HouseImag> houseImags) {
        this.houseImags = houseImags;
    }

    /**
     * Returns the live nested bean; writes through it change this HouseInfo directly.
     */
    public HouseInfoBean getHouseInfo() {
        return houseInfo;
    }

    /**
     * Replaces the eagerly created bean; passing null makes later chained calls such as
     * getHouseInfo().getRoomType() throw NullPointerException.
     */
    public void setHouseInfo(HouseInfoBean houseInfo) {
        this.houseInfo = houseInfo;
    }

    public HouseResourceInfoBean getHouseResourceInfo() {
        return houseResourceInfo;
    }

    public void setHouseResourceInfo(HouseResourceInfoBean houseResourceInfo) {
        this.houseResourceInfo = houseResourceInfo;
    }

    /**
     * Returns the internal array, not a copy, so element writes by the caller change this object.
     */
    public int[] getMatingFacility() {
        return matingFacility;
    }

    /**
     * Stores the given array reference without copying it; null is accepted.
     */
    public void setMatingFacility(int[] matingFacility) {
        this.matingFacility = matingFacility;
    }

    public PriceRuleBean getPriceRule() {
        return priceRule;
    }

    public void setPriceRule(PriceRuleBean priceRule) {
        this.priceRule = priceRule;
    }

    public String getAddressStr() {
        return addressStr;
    }

    public void setAddressStr(String addressStr) {
        this.addressStr = addressStr;
    }

    public HouseResourceTypeBean getHouseResourceType() {
        return houseResourceType;
    }

    public void setHouseResourceType(HouseResourceTypeBean houseResourceType) {
        this.houseResourceType = houseResourceType;
    }

    /**
     * Like the other bean getters, returns the shared nested instance created with the object.
     */
    public DealRuleBean getDealRule() {
        return dealRule;
    }

    public void setDealRule(DealRuleBean dealRule) {
        this.dealRule = dealRule;
    }

    public InhomeRuleBean getInhomeRule() {
        return inhomeRule;
    }

    public void setInhomeRule(InhomeRuleBean inhomeRule) {
        this.inhomeRule = inhomeRule;
    }

    public HouseResourceAddrBean getHouseResourceAddr() {
        return houseResourceAddr;
    }

    public void setHouseResourceAddr(HouseResourceAddrBean houseResourceAddr) {
        this.houseResourceAddr = houseResourceAddr;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * One image of the listing; a HouseInfo holds these in houseImags. Its houseId is set
     * independently and is not tied to the enclosing object's houseId by any code here.
     */
    public static class HouseImag implements Serializable{
        private String id;
        private String imgUrl;
        /**
         * imgType, imgFirst and state are ints and default to 0 until set, unlike the String
         * fields, which default to null.
         */
        private int imgType;
        /**
         * createTime is a long, whereas HouseResourceAddrBean stores its createTime as a String.
         */
        private long createTime;
        private String houseId;
        private String imgDesc;
        private int imgFirst;
        /**
         * sort is a String, so any ordering done on it is textual unless a caller parses it first.
         */
        private String sort;
        private int state;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getImgType() {
            return imgType;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getHouseId() {
            return houseId;
        }

        public void setHouseId(String houseId) {
            this.houseId = houseId;
        }

        public String getImgDesc() {
            return imgDesc;
        }

        public void setImgDesc(String imgDesc) {
            this.imgDesc = imgDesc;
        }

        public int getImgFirst() {
            return imgFirst;
        }

        public void setImgFirst(int imgFirst) {
            this.imgFirst = imgFirst;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public String toString() {
            // Builds a brace-wrapped list of name:value pairs covering all nine fields; null
            // Strings appear as the text null.
            return "{" +
                    "id:" + id +
                    ", imgUrl:'" + imgUrl +
                    ", imgType:" + imgType +
                    ", createTime:" + createTime +
                    ", houseId:" + houseId +
                    ", imgDesc:'" + imgDesc +
                    ", imgFirst:" + imgFirst +
                    ", sort:'" + sort +
                    ", state:" + state +
                    '}';
        }
    }

    /**
     * Room layout and capacity data: sizes and guest counts as Strings, a nested RoomTypeBean for
     * room counts, and a list of beds.
     */
    public static class HouseInfoBean implements Serializable{
        private String roomsize;
        /**
         * Created with each HouseInfoBean so room counts can be set through getRoomType() without
         * creating it first.
         */
        private RoomTypeBean roomType=new RoomTypeBean();
        /**
         * guestNum, maxguestNum and sameTypeNum are Strings; no code here checks that guestNum
         * does not exceed maxguestNum.
         */
        private String guestNum;
        private String maxguestNum;
        private String sameTypeNum;
        /**
         * Null until set; callers must check it before iterating. The list is stored by reference
         * and must be a serializable implementation for serialization to succeed.
         */
        private List<HouseBedsBean> houseBeds;

        @Override
        public String toString() {
            // roomType and houseBeds render through their own toString, so each bed appears in the
            // HouseBedsBean format inside the list's brackets.
            return "{" +
                    "roomsize:" + roomsize +
                    ", roomType:" + roomType +
                    ", guestNum:" + guestNum +
                    ", maxguestNum:" + maxguestNum +
                    ", sameTypeNum:" + sameTypeNum +
                    ", houseBeds:" + houseBeds +
                    '}';
        }

        public String getRoomsize() {
            return roomsize;
        }

        public void setRoomsize(String roomsize) {
            this.roomsize = roomsize;
        }

        public RoomTypeBean getRoomType() {
            return roomType;
        }

        public void setRoomType(RoomTypeBean roomType) {
            this.roomType = roomType;
        }

        public String getGuestNum() {
            return guestNum;
        }

        public void setGuestNum(String guestNum) {
            this.guestNum = guestNum;
        }

        public String getMaxguestNum() {
            return maxguestNum;
        }

        public void setMaxguestNum(String maxguestNum) {
            this.maxguestNum = maxguestNum;
        }

        public String getSameTypeNum() {
            return sameTypeNum;
        }

        public void setSameTypeNum(String sameTypeNum) {
            this.sameTypeNum = sameTypeNum;
        }

        public List<HouseBedsBean> getHouseBeds() {
            return houseBeds;
        }

        public void setHouseBeds(List<HouseBedsBean> houseBeds) {
            this.houseBeds = houseBeds;
        }

        /**
         * Counts of each room kind, all held as Strings with no numeric parsing.
         */
        public static class RoomTypeBean implements Serializable{
            private String roomnum;
            private String officenum;
            private String bathnum;
            private String kitchenum;
            private String balconynum;

            @Override
            public String toString() {
                // Prints the five counts in a brace-wrapped name:value form; unset counts show as
                // null.
                return "{" +
                        "roomnum:" + roomnum +
                        ", officenum:" + officenum +
                        ", bathnum:" + bathnum +
                        ", kitchenum:" + kitchenum +
                        ", balconynum:" + balconynum +
                        '}';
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
        }

        /**
         * One bed entry in HouseInfoBean.houseBeds; dimensions, type and count are Strings with no
         * units or ranges enforced here.
         */
        public static class HouseBedsBean implements Serializable{

            private String id;
            private String bedLong;
            private String bedWide;
            private String bedType;
            private String bedCount;
            private String houseId;
            private String state;
            private String bedName;

            public String getId() {
                return id;
            }

            @Override
            public String toString() {
                // Prints all eight fields, including houseId and state, in the same brace-wrapped
                // form used by the other nested beans.
                return "{" +
                        "id:" + id +
                        ", bedLong:" + bedLong +
                        ", bedWide:" + bedWide +
                        ", bedType:" + bedType +
                        ", bedCount:" + bedCount +
                        ", houseId:" + houseId +
                        ", state:" + state +
                        ", bedName:" + bedName +
                        '}';
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getBedLong() {
                return bedLong;
            }

            public void setBedLong(String bedLong) {
                this.bedLong = bedLong;
            }

            public String getBedWide() {
                return bedWide;
            }

            public void setBedWide(String bedWide) {
                this.bedWide = bedWide;
            }

            public String getBedType() {
                return bedType;
            }

            public void setBedType(String bedType) {
                this.bedType = bedType;
            }

            public String getBedCount() {
                return bedCount;
            }

            public void setBedCount(String bedCount) {
                this.bedCount = bedCount;
            }

            public String getHouseId() {
                return houseId;
            }

            public void setHouseId(String houseId) {
                this.houseId = houseId;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getBedName() {
                return bedName;
            }

            public void setBedName(String bedName) {
                this.bedName = bedName;
            }
        }
    }

    /**
     * Free-text description fields of the listing: title, introduction, traffic and nearby text.
     */
    public static class HouseResourceInfoBean implements Serializable{
        private String title;
        private String introduce;
        private String trafficIntro;
        private String nearbyIntro;

        @Override
        public String toString() {
            // All four texts are printed in full, so long descriptions make the enclosing
            // HouseInfo.toString output long as well.
            return "{" +
                    "title:" + title +
                    ", introduce:" + introduce +
                    ", trafficIntro:" + trafficIntro +
                    ", nearbyIntro:" + nearbyIntro +
                    '}';
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getTrafficIntro() {
            return trafficIntro;
        }

        public void setTrafficIntro(String trafficIntro) {
            this.trafficIntro = trafficIntro;
        }

        public String getNearbyIntro() {
            return nearbyIntro;
        }

        public void setNearbyIntro(String nearbyIntro) {
            this.nearbyIntro = nearbyIntro;
        }
    }

    /**
     * Pricing values, all kept as Strings; no arithmetic or parsing happens in this class.
     */
    public static class PriceRuleBean implements Serializable{
        private String dayPrice;
        private String weekendPrice;
        private String deposit;
        private String cleanFee;
        private String overFee;
        private String originalPrice;
        /**
         * isOverFee is a String flag set independently of overFee; nothing here links the two.
         */
        private String isOverFee;
        private String weekendDay;

        @Override
        public String toString() {
            // Lists only dayPrice, weekendPrice, deposit, cleanFee and overFee; originalPrice,
            // isOverFee and weekendDay are not part of the text, so two beans that differ only in
            // those print the same.
            return "{" +
                    "dayPrice:" + dayPrice +
                    ", weekendPrice:" + weekendPrice +
                    ", deposit:" + deposit +
                    ", cleanFee:" + cleanFee +
                    ", overFee:" + overFee +
                    '}';
        }


        public String getWeekendDay() {
            return weekendDay;
        }

        public void setWeekendDay(String weekendDay) {
            this.weekendDay = weekendDay;
        }

        public String getIsOverFee() {
            return isOverFee;
        }

        public void setIsOverFee(String isOverFee) {
            this.isOverFee = isOverFee;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getDayPrice() {
            return dayPrice;
        }

        public void setDayPrice(String dayPrice) {
            this.dayPrice = dayPrice;
        }

        public String getWeekendPrice() {
            return weekendPrice;
        }

        public void setWeekendPrice(String weekendPrice) {
            this.weekendPrice = weekendPrice;
        }

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getCleanFee() {
            return cleanFee;
        }

        public void setCleanFee(String cleanFee) {
            this.cleanFee = cleanFee;
        }

        public String getOverFee() {
            return overFee;
        }

        public void setOverFee(String overFee) {
            this.overFee = overFee;
        }
    }

    /**
     * Holds the roomtype and roommode values as two independent Strings.
     */
    public static class HouseResourceTypeBean implements Serializable{
        private String roomtype;
        private String roommode;

        @Override
        public String toString() {
            return "{" +
                    "roomtype:" + roomtype +
                    ", roommode:" + roommode +
                    '}';
        }

        public String getRoomtype() {
            return roomtype;
        }

        public void setRoomtype(String roomtype) {
            this.roomtype = roomtype;
        }

        public String getRoommode() {
            return roommode;
        }

        public void setRoommode(String roommode) {
            this.roommode = roommode;
        }
    }

    /**
     * Address and location record of the listing, with code fields (province, city, area,
     * national) alongside name fields (provinceName, cityName, areaName, nationalName). Nothing
     * here keeps a code and its name consistent.
     */
    public static class HouseResourceAddrBean implements Serializable{
        private String id;
        private String houseAddrId;
        private String houseUid;
        private String address;
        private String vagueAddr;
        private String biotope;
        private String doornum;
        private String province;
        private String city;
        private String area;
        /**
         * Coordinates are Strings, so their precision is whatever text was stored; they are never
         * parsed here.
         */
        private String longitude;
        private String latitude;
        private String timeZone;
        private String houseNum;
        /**
         * isDelete and createTime are plain Strings with no allowed values or format enforced.
         */
        private String isDelete;
        private String createTime;
        private String provinceName;
        private String cityName;
        private String areaName;
        private String national;
        private String nationalName;

        public String getNational() {
            return national;
        }

        public void setNational(String national) {
            this.national = national;
        }

        public String getNationalName() {
            return nationalName;
        }

        public void setNationalName(String nationalName) {
            this.nationalName = nationalName;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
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

        @Override
        public String toString() {
            // Prints every field except national and nationalName, so those two values never
            // appear in this bean's text or in the enclosing HouseInfo.toString.
            return "HouseResourceAddrBean{" +
                    "id='" + id + '\'' +
                    ", houseAddrId='" + houseAddrId + '\'' +
                    ", houseUid='" + houseUid + '\'' +
                    ", address='" + address + '\'' +
                    ", vagueAddr='" + vagueAddr + '\'' +
                    ", biotope='" + biotope + '\'' +
                    ", doornum='" + doornum + '\'' +
                    ", province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    ", area='" + area + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", timeZone='" + timeZone + '\'' +
                    ", houseNum='" + houseNum + '\'' +
                    ", isDelete='" + isDelete + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", provinceName='" + provinceName + '\'' +
                    ", cityName='" + cityName + '\'' +
                    ", areaName='" + areaName + '\'' +
                    '}';
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHouseAddrId() {
            return houseAddrId;
        }

        public void setHouseAddrId(String houseAddrId) {
            this.houseAddrId = houseAddrId;
        }

        public String getHouseUid() {
            return houseUid;
        }

        public void setHouseUid(String houseUid) {
            this.houseUid = houseUid;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getVagueAddr() {
            return vagueAddr;
        }

        public void setVagueAddr(String vagueAddr) {
            this.vagueAddr = vagueAddr;
        }

        public String getBiotope() {
            return biotope;
        }

        public void setBiotope(String biotope) {
            this.biotope = biotope;
        }

        public String getDoornum() {
            return doornum;
        }

        public void setDoornum(String doornum) {
            this.doornum = doornum;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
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

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public String getHouseNum() {
            return houseNum;
        }

        public void setHouseNum(String houseNum) {
            this.houseNum = houseNum;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * Stay and booking rules. minday and maxday are Strings, and no code here checks that minday
     * does not exceed maxday.
     */
    public static class InhomeRuleBean implements Serializable {
        private String minday;
        private String maxday;
        private String orderDayNum;
        private String isRealtime;
        private String sex;
        private String isWelcome;
        private String notice;
        private String secretNotice;
        /**
         * Null until set; stored and returned by reference, like matingFacility.
         */
        private int[] houseLimitList;

        @Override
        public String toString() {
            // Prints secretNotice before notice, the reverse of the field order. houseLimitList
            // goes through Arrays.toString, so its elements are printed and null prints as null.
            return "InhomeRuleBean{" +
                    "minday='" + minday + '\'' +
                    ", maxday='" + maxday + '\'' +
                    ", orderDayNum='" + orderDayNum + '\'' +
                    ", isRealtime='" + isRealtime + '\'' +
                    ", sex='" + sex + '\'' +
                    ", isWelcome='" + isWelcome + '\'' +
                    ", secretNotice='" + secretNotice + '\'' +
                    ", notice='" + notice + '\'' +
                    ", houseLimitList=" + Arrays.toString(houseLimitList) +
                    '}';
        }

        public String getIsRealtime() {
            return isRealtime;
        }

        public void setIsRealtime(String isRealtime) {
            this.isRealtime = isRealtime;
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

        public String getOrderDayNum() {
            return orderDayNum;
        }

        public void setOrderDayNum(String orderDayNum) {
            this.orderDayNum = orderDayNum;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        /**
         * Returns the String stored by setIsWelcome; there is no get-prefixed accessor for it.
         */
        public String isIsWelcome() {
            return isWelcome;
        }

        public void setIsWelcome(String isWelcome) {
            this.isWelcome = isWelcome;
        }

        public String getSecretNotice() {
            return secretNotice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getNotice() {
            return notice;
        }

        public void setSecretNotice(String secretNotice) {
            this.secretNotice = secretNotice;
        }

        /**
         * Returns the internal array itself, so element writes by the caller affect this bean.
         */
        public int[] getHouseLimitList() {
            return houseLimitList;
        }

        public void setHouseLimitList(int[] houseLimitList) {
            this.houseLimitList = houseLimitList;
        }
    }

    /**
     * Holds a single refundRule String; its content is not interpreted here.
     */
    public static class DealRuleBean implements Serializable{
        private String refundRule;

        @Override
        public String toString() {
            return "DealRuleBean{" +
                    "refundRule='" + refundRule + '\'' +
                    '}';
        }

        public String getRefundRule() {
            return refundRule;
        }

        public void setRefundRule(String refundRule) {
            this.refundRule = refundRule;
        }
    }

}
