/*
 * Stand-in for the AMap search SDK (com.amap.api.services): geocoder.GeocodeSearch.
 * Why: no AMap search SDK is served here (search 5.1.0, 7.1.0 and 9.7.4 were refused), and the
 * real one answers from AMap's servers, which this machine cannot reach.
 * What it does: a plain geocoder with no gazetteer, answering from its query only. Both lookups
 * answer on the main thread with rCode 1000 (success), as the SDK does:
 * - a place-name lookup finds no place: its list of addresses is empty, as the SDK's is for a name
 *   it does not know;
 * - a reverse lookup returns an address whose province, city, district and street are empty.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private static final int SUCCESS = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onGeocodeSearched(new GeocodeResult(query, new ArrayList<GeocodeAddress>()), SUCCESS);
            }
        });
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                RegeocodeAddress address = new RegeocodeAddress("", "", "", new StreetNumber(""));
                listener.onRegeocodeSearched(new RegeocodeResult(query, address), SUCCESS);
            }
        });
    }
}
