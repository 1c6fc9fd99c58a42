/*
 * Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): LocationSource.
 * Why: AMap's tile and key servers are not reachable here (see MapView).
 * What it is: where the map's my-location layer would get fixes from. The stand-in map has no
 * my-location layer, so AMap only records it.
 */
package com.amap.api.maps2d;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
