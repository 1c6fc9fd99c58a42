/*
 * Stand-in for the AMap search SDK (com.amap.api.services): geocoder.GeocodeQuery.
 * Why: no AMap search SDK is served here (see GeocodeSearch).
 * What it is: a lookup of a place name, optionally within a city.
 */
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.city = city;
    }
}
