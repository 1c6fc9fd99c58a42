/*
 * Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): model.CameraPosition.
 * Why: AMap's tile and key servers are not reachable here (see MapView).
 * What it is: where the map looks: its centre and zoom level.
 */
package com.amap.api.maps2d.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
