/*
 * Callbacks delivering a re-fetched token, plus loading animation toggles.
 */
package com.dorvarel.ui.activity.user;

/**
 * 重新获取token接口
 * 
 *
 */
public interface IPersonalAginTokenView {
	
	/** 重新获取 token*/
	void gainToken(String token);
	
	void showLoadingAnim();
	
	void disLoadingAnim();
}
