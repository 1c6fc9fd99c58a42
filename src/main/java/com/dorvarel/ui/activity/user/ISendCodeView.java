package com.dorvarel.ui.activity.user;

import com.dorvarel.ui.IBase;

/**
 * 发送验证码
 * 
 *
 */
public interface ISendCodeView extends IBase {
	/**
	 * 发送验证码
	 * @param flag 判断是否已经发送成功
	 */
	void sendCode(boolean flag);
}
