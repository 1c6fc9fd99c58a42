/*
 * Contract for a presenter that resolves a country code from a latitude and longitude.
 */
package com.dorvarel.presenter.personal;

public interface IStartPresenter {
    void getCountryCode(double latitude, double longitude);
}
