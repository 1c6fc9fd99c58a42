/*
 * Stand-in for the AMap location SDK (com.amap.api.location): AMapLocation.
 * Why: no AMap location SDK is served here (see AMapLocationClient).
 * What it is: a fix, as the SDK's: an android.location.Location plus AMap's error code
 * (0 = success) and the country the fix lies in.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String country = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getCountry() {
        return country;
    }

    void setCountry(String country) {
        this.country = country;
    }
}
