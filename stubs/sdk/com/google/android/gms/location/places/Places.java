/*
 * Stand-in for Google Play services (com.google.android.gms), location.places.Places.
 * Why: Play services are not on Maven Central, which this build uses (only in Google's own
 * repository), and need the Play services app, Google's servers and a map renderer, none of
 * which exist here.
 * Only an older house-address screen (HouseSupplementMapActivity and its presenter) uses them.
 * What it holds: the Places APIs' names, for GoogleApiClient.Builder.addApi.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {
    public static final Api GEO_DATA_API = new Api("Places.GEO_DATA_API");
    public static final Api PLACE_DETECTION_API = new Api("Places.PLACE_DETECTION_API");

    private Places() {
    }
}
