/*
 * Stand-in for the AMap location SDK (com.amap.api.location): AMapLocationListener.
 * Why: no AMap location SDK is served here, and the real one locates through the device and
 * AMap's location servers (see AMapLocationClient).
 * What it is: told of each fix on the main thread.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
