/*
 * Stand-in for the AMap search SDK (com.amap.api.services): geocoder.RegeocodeResult.
 * Why: no AMap search SDK is served here (see GeocodeSearch).
 * What it is: the answer to a reverse lookup.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeQuery query;
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
