/*
 * Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): UiSettings.
 * Why: AMap's tile and key servers are not reachable here (see MapView).
 * What it does: records which map controls are on. The stand-in map shows no controls.
 */
package com.amap.api.maps2d;

public final class UiSettings {
    private boolean zoomControlsEnabled = true;
    private boolean myLocationButtonEnabled;
    private boolean zoomGesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
