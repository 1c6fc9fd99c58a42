/*
 * Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): model.BitmapDescriptor.
 * Why: AMap's tile and key servers are not reachable here (see MapView).
 * What it is: a marker icon. The stand-in map draws nothing, so it only records the hue.
 */
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
