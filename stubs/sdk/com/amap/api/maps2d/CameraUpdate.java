/*
 * Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): CameraUpdate.
 * Why: AMap's tile and key servers are not reachable here (see MapView).
 * What it is: a camera move, made by CameraUpdateFactory: the new centre and zoom.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
