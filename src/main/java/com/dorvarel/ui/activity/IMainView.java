/*
 * Main-screen callbacks for exit, app update offers, user info refresh and APK download progress,
 * plus inherited error reporting.
 */
package com.dorvarel.ui.activity;

import com.dorvarel.ui.IBase;

import org.json.JSONObject;

public interface IMainView extends IBase {
	/** 系统退出*/
	void activityFinish();
	/**是否需要更新，需要的话，将app更新信息返回*/
	void needUpdataApp(JSONObject updataInfo);
	/**刷新用户信息*/
	void refreshInfo(String uid, String url, String nickName, String souAouUid, boolean isLanlord);
	/**apk下载进度*/
	void downloadProgress(int progress,int currentpos);
	/**apk下载成功*/
	void downloadSuccess();

}
