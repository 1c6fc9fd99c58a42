/*
 * View callback receiving a country code, with error reporting inherited.
 */
package com.dorvarel.ui.activity;

import com.dorvarel.ui.IBase;

public interface ILocationView extends IBase {
	/**
	 * 获取区域列表成功返回
	 */
	void getCountryCode(String countryCode);

}
