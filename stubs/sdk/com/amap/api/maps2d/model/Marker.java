/*
 * Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): model.Marker.
 * Why: AMap's tile and key servers are not reachable here (see MapView).
 * What it does: a marker added to the map; records its position (null until set).
 */
package com.amap.api.maps2d.model;

public final class Marker {
    private final MarkerOptions options;
    private LatLng position;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
