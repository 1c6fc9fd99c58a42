/*
 * Stand-in for the AMap search SDK (com.amap.api.services): geocoder.GeocodeAddress.
 * Why: no AMap search SDK is served here (see GeocodeSearch).
 * What it is: one answer to a place-name lookup: the address text and its point.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final String formatAddress;
    private final LatLonPoint latLonPoint;

    GeocodeAddress(String formatAddress, LatLonPoint latLonPoint) {
        this.formatAddress = formatAddress;
        this.latLonPoint = latLonPoint;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
