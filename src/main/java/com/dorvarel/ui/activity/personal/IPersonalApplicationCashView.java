/*
 * Single callback telling the view that a withdrawal request went through.
 */
package com.dorvarel.ui.activity.personal;

import com.dorvarel.ui.IBase;

public interface IPersonalApplicationCashView extends IBase
{
	void onSuccess();
}
