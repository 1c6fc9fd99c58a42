/*
 * Stand-in for the AMap location SDK (com.amap.api.location): AMapLocationClient.
 * Why: no AMap location SDK is served here (location 3.3.0, 5.2.0 and 11.1.200 were refused), and
 * the real one locates through the device's radios and AMap's location servers, neither of which
 * exists on this host.
 * What it does: a device without a real position. startLocation gives the listener one fix, posted
 * to the main thread like the SDK's: the fixed default DEFAULT_LATITUDE/DEFAULT_LONGITUDE
 * (central Beijing, in China), error code 0. stopLocation drops a fix not yet delivered.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final double DEFAULT_LATITUDE = 39.90923;
    public static final double DEFAULT_LONGITUDE = 116.397428;
    private static final String DEFAULT_COUNTRY = "中国";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable deliverFix = new Runnable() {
        @Override
        public void run() {
            if (listener == null) {
                return;
            }
            AMapLocation location = new AMapLocation("lbs");
            location.setLatitude(DEFAULT_LATITUDE);
            location.setLongitude(DEFAULT_LONGITUDE);
            location.setTime(System.currentTimeMillis());
            location.setErrorCode(0);
            location.setCountry(DEFAULT_COUNTRY);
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
