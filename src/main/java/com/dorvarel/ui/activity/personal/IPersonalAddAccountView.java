/*
 * Callbacks for saving a payout account: a result flag and loading-indicator control.
 */
package com.dorvarel.ui.activity.personal;

import com.dorvarel.ui.IBase;

public interface IPersonalAddAccountView extends IBase
{
	void onSuccess(boolean isSuccess);

	void startLoading();

	void stopLoading();
}
