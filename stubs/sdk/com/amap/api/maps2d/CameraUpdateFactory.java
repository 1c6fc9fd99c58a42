/*
 * Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): CameraUpdateFactory.
 * Why: AMap's tile and key servers are not reachable here (see MapView).
 * What it does: makes a camera move to a centre and zoom level.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }
}
