/*
 * Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): model.LatLng.
 * Why: the served map2d 5.2.0 draws tiles fetched from AMap's servers after a key check against
 * them; neither is reachable here, so the map package is a plain stand-in (see MapView).
 * What it is: a latitude/longitude pair in degrees.
 */
package com.amap.api.maps2d.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
