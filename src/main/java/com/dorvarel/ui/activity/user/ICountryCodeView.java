/*
 * Country code lookup callbacks: loading shown and hidden around the request, then the results
 * delivered as a list.
 */
package com.dorvarel.ui.activity.user;

import com.dorvarel.entity.CountryCodeInfo;
import com.dorvarel.ui.IBase;

import java.util.List;

/**
 * 国家代码查询
 *
 */
public interface ICountryCodeView extends IBase {

	/**
	 * 显示加载动画
	 */
	void startLoading();
	
	/**
	 * 加载动画消失
	 */
	void stopLoading();
	
	
	void countryCodeList(List<CountryCodeInfo> list);
	
}
