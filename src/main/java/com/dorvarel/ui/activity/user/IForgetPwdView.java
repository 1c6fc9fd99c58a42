package com.dorvarel.ui.activity.user;

import android.app.Activity;

/**
 * 忘记密码
 *
 */
public interface IForgetPwdView {
	
	/**
	 * 显示加载动画
	 */
	void startLoading();

	/**
	 * 加载动画消失
	 */
	void stopLoading();


	/**
	 * 获取当前Activity
	 **/
	Activity getActivity();


	
	/**
	 * 验证码类型
	 * @param type
	 */
	void verCodeType(int type);


}
