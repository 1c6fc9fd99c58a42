package com.dorvarel.ui.activity.user;

/**
 * 界面监听
 * 
 *
 */
public interface IUpdataLandlorView {

	/**
	 * 完成校验跳转
	 * @param name
	 * @param phone
	 * @param account
	 */
	public void updataLandlorInfo(String name, String phone, String account);

}
