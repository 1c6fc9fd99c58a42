/*
 * Stand-in for Google Play services (com.google.android.gms), maps.CameraUpdate.
 * Why: Play services are not on Maven Central, which this build uses (only in Google's own
 * repository), and need the Play services app, Google's servers and a map renderer, none of
 * which exist here.
 * Only an older house-address screen (HouseSupplementMapActivity and its presenter) uses them.
 * What it is: a camera move, made by CameraUpdateFactory: the new centre and zoom.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
