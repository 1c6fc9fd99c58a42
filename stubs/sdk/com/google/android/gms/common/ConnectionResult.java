/*
 * Stand-in for Google Play services (com.google.android.gms), common.ConnectionResult.
 * Why: Play services are not on Maven Central, which this build uses (only in Google's own
 * repository), and need the Play services app, Google's servers and a map renderer, none of
 * which exist here.
 * Only an older house-address screen (HouseSupplementMapActivity and its presenter) uses them.
 * What it is: why a GoogleApiClient could not connect. The stand-in client never reports one.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
    private ConnectionResult() {
    }
}
