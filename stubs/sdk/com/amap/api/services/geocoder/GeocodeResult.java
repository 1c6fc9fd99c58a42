/*
 * Stand-in for the AMap search SDK (com.amap.api.services): geocoder.GeocodeResult.
 * Why: no AMap search SDK is served here (see GeocodeSearch).
 * What it is: the answers to a place-name lookup.
 */
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
    private final GeocodeQuery query;
    private final List<GeocodeAddress> addresses;

    GeocodeResult(GeocodeQuery query, List<GeocodeAddress> addresses) {
        this.query = query;
        this.addresses = addresses;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
