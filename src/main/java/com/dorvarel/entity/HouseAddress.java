/*
 * Read-only address saved by a landlord, with region codes, coordinates and text parts. The region
 * fields hold codes, not names, so displaying them requires a lookup to turn them into names.
 * Latitude and longitude are strings and must be parsed before any numeric or map use.
 */
package com.dorvarel.entity;

/**
 * 房东保存的房源地址（地址列表项）
 */
public class HouseAddress {

    private String id;//地址 id
    private String national;//国家编码
    private String province;//省编码
    private String city;//市编码
    private String area;//区县编码
    private String latitude;//纬度
    private String longitude;//经度
    private String biotope;//小区
    private String doornum;//门牌号
    /**
     * vagueAddr and address are separate strings; nothing here builds either one from the other or
     * from biotope and doornum.
     */
    private String vagueAddr;//模糊地址
    private String address;//完整地址
    private String houseNum;//该地址下的房源数

    public String getId() {
        return id;
    }

    public String getNational() {
        return national;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getBiotope() {
        return biotope;
    }

    public String getDoornum() {
        return doornum;
    }

    public String getVagueAddr() {
        return vagueAddr;
    }

    public String getAddress() {
        return address;
    }

    public String getHouseNum() {
        return houseNum;
    }
}
