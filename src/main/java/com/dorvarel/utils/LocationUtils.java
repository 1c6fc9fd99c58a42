/*
 * Gets a one-off device position once fine location permission is granted, or asks for that
 * permission. The latest fix lives in a static field shared by all calls and by a static listener.
 * A fix is looked up from GPS first and from the network provider only when GPS has none, and the
 * caller's ILocation receives it only if one is already known.
 */
package com.dorvarel.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.dorvarel.ui.activity.StartActivity;

public class LocationUtils {

    /**
     * Overwritten both by the listener and by each getLastKnownLocation read, so a later null read
     * can erase a fix the listener stored.
     */
    private static Location mLocation = null;

    private static LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            // Null fixes are ignored so they never clear a stored position.
            if (location != null) {
                mLocation = location;
            }
        }
    };

    /**
     * Takes the arrays from a permission result. Passing empty arrays, or any result other than a
     * single fine location entry, makes it request the permission. A single fine location entry
     * that was denied leads to no request and no callback.
     */
    public static void location(Context context, String[] permissions, int[] grantResults, ILocation location) {
        if (permissions.length == 1 &&
                Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0]) &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            ToastUtils.showLong(context, "33333");
            //已获得定位权限
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showLong(context, "44444");
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    // 只取一次新位置，取到后即停止定位
                    locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, locationListener, null);
                    mLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (mLocation == null) {
                    // Reached only when GPS had no last known fix; the network provider then gets
                    // its own single update request and lookup.
                    locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
                    mLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                // The callback fires only if a last known fix exists at this moment. Later
                // single update only refreshes mLocation and never calls back.
                if (mLocation != null) {
                    double mLatitude = mLocation.getLatitude(); // 纬度
                    double mLongitude = mLocation.getLongitude(); // 经度
                    location.location(mLatitude, mLongitude);
                }
            }
        } else {
            //未获得定位权限，动态获取权限
            if (!(permissions.length == 1 &&
                    Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0]))) {
                // The context must be an Activity here, and the result comes back under
                // StartActivity.REQUEST_CODE.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        StartActivity.REQUEST_CODE);
            }

        }
    }

}
