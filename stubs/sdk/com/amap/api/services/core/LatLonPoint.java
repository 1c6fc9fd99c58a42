/*
 * Stand-in for the AMap search SDK (com.amap.api.services): core.LatLonPoint.
 * Why: no AMap search SDK is served here (search 5.1.0, 7.1.0 and 9.7.4 were refused), and the
 * real one asks AMap's servers (see geocoder.GeocodeSearch).
 * What it is: a latitude/longitude pair in degrees.
 */
package com.amap.api.services.core;

public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
