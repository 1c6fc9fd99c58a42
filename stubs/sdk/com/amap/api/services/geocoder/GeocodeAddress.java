/*
 * Stand-in for the AMap search SDK (com.amap.api.services): geocoder.GeocodeAddress.
 * Why: no AMap search SDK is served here (see GeocodeSearch).
 * What it is: one answer to a place-name lookup: its point.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private LatLonPoint latLonPoint;

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
