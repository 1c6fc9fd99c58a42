/*
 * Callbacks a finance screen receives: account data, then loading start and stop.
 */
package com.dorvarel.ui.activity.personal;

import com.dorvarel.entity.AccountInfo;
import com.dorvarel.ui.IBase;

public interface IFinanceManagerView extends IBase
{
	void onSuccess(AccountInfo accountInfo);

	void startLoading();

	void stopLoading();
}
