/*
 * A single callback reporting whether a login attempt succeeded.
 */
package com.dorvarel.ui.activity.user;

/**
 * 登录操作
 * 
 */
public interface IUserLoginView {

	void login(boolean isSuccess);

}
