/*
 * Callback receiving a resolved position as latitude and longitude in degrees.
 */
package com.dorvarel.utils;

public interface ILocation {
    void location(double laitude, double longitude);
}
