/*
 * Callback that receives a finished list of country dialing-code entries.
 */
package com.dorvarel.presenter.user;

import com.dorvarel.entity.CountryCodeInfo;

import java.util.List;

public interface ICountryCodeList {
    public void getCountryCodeList(List<CountryCodeInfo> countryCodeInfoList);
}
