/*
 * Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): model.BitmapDescriptorFactory.
 * Why: AMap's tile and key servers are not reachable here (see MapView).
 * What it does: makes the default marker icon of a given hue.
 */
package com.amap.api.maps2d.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
