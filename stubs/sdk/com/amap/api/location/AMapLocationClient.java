/*
 * Stand-in for the AMap location SDK (com.amap.api.location): AMapLocationClient.
 * Why: no AMap location SDK is served here (location 3.3.0, 5.2.0 and 11.1.200 were refused), and
 * the real one locates through the device's radios and AMap's location servers, neither of which
 * exists on this host.
 * What it does: a device whose position is a setting. startLocation gives the listener one fix,
 * posted to the main thread like the SDK's: the position the system property "stub.amap.location"
 * names, as "latitude,longitude" or "latitude,longitude,country" (e.g. "39.90923,116.397428,中国";
 * without a country the fix names none), error code 0. With the property unset or unreadable the
 * fix fails with error code 13, as the SDK's does when it finds no GPS, Wi-Fi or cell position.
 * stopLocation drops a fix not yet delivered.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final String LOCATION_PROPERTY = "stub.amap.location";
    private static final int LOCATE_FAILED = 13;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable deliverFix = new Runnable() {
        @Override
        public void run() {
            if (listener == null) {
                return;
            }
            AMapLocation location = new AMapLocation("lbs");
            location.setTime(System.currentTimeMillis());
            String[] parts = System.getProperty(LOCATION_PROPERTY, "").split(",");
            try {
                location.setLatitude(Double.parseDouble(parts[0].trim()));
                location.setLongitude(Double.parseDouble(parts[1].trim()));
                location.setCountry(parts.length > 2 ? parts[2].trim() : "");
                location.setErrorCode(0);
            } catch (RuntimeException e) {
                location.setErrorCode(LOCATE_FAILED);
            }
            listener.onLocationChanged(location);
        }
    };
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        mainHandler.removeCallbacks(deliverFix);
        mainHandler.post(deliverFix);
    }

    public void stopLocation() {
        mainHandler.removeCallbacks(deliverFix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
