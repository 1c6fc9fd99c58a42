package com.dorvarel.ui.activity.user;

import android.app.Activity;

import com.dorvarel.entity.UserInfo;

/**
 * 登录界面
 * 
 *
 */
public interface ILoginView {
	
	/**
	 * 显示加载动画
	 */
	void startLoading();
	
	/**
	 * 加载动画消失
	 */
	void stopLoading();
	
	/**
	 * 登录
	 */
	void login(UserInfo userInfo);

	/**
	 * 异常提示
	 */
	void onError();
	
	/**
	 * 验证码类型
	 * 1：短信
	 * 2：语音
	 */
	void verCodeType(int type);
	
	/**
	 * 需要绑定手机号
	 */
	void bindPhone();
	
	/**
	 * 获取当前Activity
	 **/
	Activity getActivity();

}
