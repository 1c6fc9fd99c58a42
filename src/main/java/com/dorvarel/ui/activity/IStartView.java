/*
 * Start-screen callback for the static data check, with two string key constants.
 */
package com.dorvarel.ui.activity;

public interface IStartView{
	String CITY_CODE = "city_code";
	String STATIC_DATA = "static_data";
	
	/**静态数据已更新*/
	void checkSuccess(String date);
	

}
