/*
 * Stand-in for Google Play services (com.google.android.gms), location.LocationServices.
 * Why: Play services are not on Maven Central, which this build uses (only in Google's own
 * repository), and need the Play services app, Google's servers and a map renderer, none of
 * which exist here.
 * Only an older house-address screen (HouseSupplementMapActivity and its presenter) uses them.
 * What it holds: the fused location API's name, for GoogleApiClient.Builder.addApi.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");

    private LocationServices() {
    }
}
