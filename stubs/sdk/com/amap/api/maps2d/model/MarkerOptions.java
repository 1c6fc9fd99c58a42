/*
 * Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): model.MarkerOptions.
 * Why: AMap's tile and key servers are not reachable here (see MapView).
 * What it does: records the anchor and icon of a marker to add.
 */
package com.amap.api.maps2d.model;

public final class MarkerOptions {
    float anchorU = 0.5f;
    float anchorV = 1.0f;
    BitmapDescriptor icon;

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
