/*
 * Stand-in for the AMap search SDK (com.amap.api.services): geocoder.RegeocodeQuery.
 * Why: no AMap search SDK is served here (see GeocodeSearch).
 * What it is: a lookup of the address at a point, within a radius in metres, in a coordinate
 * system (GeocodeSearch.AMAP).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final float radius;
    private final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.radius = radius;
        this.latLonType = latLonType;
    }
}
