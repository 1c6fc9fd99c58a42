package com.dorvarel.ui.activity.user;

/**
 * 添加/编辑账户接口
 * 
 *
 */
public interface IUpdataLandlorAccountAddView {
	/**添加成功*/
	void addSuccess();
	/**修改成功*/
	void editSuccess();
}
