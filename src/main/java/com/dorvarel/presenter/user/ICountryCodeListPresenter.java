/*
 * Starts loading the country dialing-code list; CountryCodeListPresenter implements it.
 */
package com.dorvarel.presenter.user;

public interface ICountryCodeListPresenter {

    public void getCountryCodeList();
}
