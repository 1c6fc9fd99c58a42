/*
 * Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): AMap.
 * Why: the served map2d 5.2.0 checks its key against AMap's servers and draws tiles fetched from
 * them; neither is reachable here.
 * What it does: a map without tiles. It records the markers, settings and listeners it is given
 * and where its camera looks. A camera move (moveCamera or animateCamera) takes effect at once
 * and, as on the real map, is then reported on the main thread to the camera listener:
 * onCameraChange, then onCameraChangeFinish with the new position. Touches on the MapView reach
 * the touch listener. There is no my-location layer, so the location source is never activated.
 */
package com.amap.api.maps2d;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    /**
     * The real map opens on Beijing at zoom 10.
     */
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private boolean myLocationEnabled;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapTouchListener mapTouchListener;
    private LocationSource locationSource;

    AMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update.position);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update.position);
    }

    /**
     * Removes every marker.
     */
    public void clear() {
        markers.clear();
    }

    public void removecache() {
    }

    /**
     * Camera moves take effect at once, so there is never an animation to stop.
     */
    public void stopAnimation() {
    }

    void dispatchTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }

    private void changeCamera(final CameraPosition position) {
        cameraPosition = position;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                    cameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }
}
