/*
 * Stand-in for the AMap search SDK (com.amap.api.services): geocoder.RegeocodeAddress.
 * Why: no AMap search SDK is served here (see GeocodeSearch).
 * What it is: the address found at a point: province, city, district and street.
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String province;
    private final String city;
    private final String district;
    private final StreetNumber streetNumber;

    RegeocodeAddress(String province, String city, String district, StreetNumber streetNumber) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.streetNumber = streetNumber;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }
}
