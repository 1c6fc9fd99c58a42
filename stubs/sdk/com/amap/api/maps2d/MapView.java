/*
 * Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): MapView.
 * Why: the served map2d 5.2.0 checks its key against AMap's servers and draws tiles fetched from
 * them (restapi.amap.com, *.is.autonavi.com); neither is reachable here.
 * What it does: a plain FrameLayout that holds one AMap (see AMap) and shows no tiles. The
 * lifecycle calls the SDK wants are accepted; touches on the view go to the map's touch listener.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private AMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap();
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getMap().dispatchTouch(event);
        return true;
    }
}
