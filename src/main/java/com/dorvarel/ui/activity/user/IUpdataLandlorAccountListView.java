/*
 * Account list callbacks: list refreshes with a load-more flag, delete and set-default results,
 * loading toggles, and per-account delete and default actions.
 */
package com.dorvarel.ui.activity.user;

import com.dorvarel.entity.AccountInfoNew;

import java.util.List;

/**
 * 账户列表接口
 * 
 *
 */
public interface IUpdataLandlorAccountListView {

	void refershList(List<AccountInfoNew> list);
	void deleteSuccess();
	void setSuccess();
	
	void showLoadAnim();
	void hideLoadAnim();
	void setLoadMore(boolean hasMore);
	void deleteAccount(String account_id, String account_name, int account_payway);
	void setDefaultAccount(String account_id, String account_name,
			int account_payway);
}
