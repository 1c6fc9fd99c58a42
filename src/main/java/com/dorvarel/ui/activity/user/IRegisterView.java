package com.dorvarel.ui.activity.user;

import android.app.Activity;

/**
 * 注册界面
 * 
 *
 */
public interface IRegisterView {
	
	/**
	 * 显示加载动画
	 */
	void startLoading();
	
	/**
	 * 加载动画消失
	 */
	void stopLoading();

	/**
	 * 弹出提示
	 * @param msg
	 */
	void toast(String msg);
	
	/**
	 * 验证码类型
	 * 1：短信
	 * 2：语音
	 */
	void verCodeType(int type);
	
	
	/**
	 * 获取当前Activity
	 **/
	Activity getActivity();

}
