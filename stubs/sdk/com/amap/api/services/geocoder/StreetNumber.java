/*
 * Stand-in for the AMap search SDK (com.amap.api.services): geocoder.StreetNumber.
 * Why: no AMap search SDK is served here (see GeocodeSearch).
 * What it is: the street part of a reverse-lookup address.
 */
package com.amap.api.services.geocoder;

public class StreetNumber {
    private final String street;

    StreetNumber(String street) {
        this.street = street;
    }

    public String getStreet() {
        return street;
    }
}
