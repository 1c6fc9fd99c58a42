/*
 * Single callback handing the view a URL to refresh itself with.
 */
package com.dorvarel.ui.activity.personal;

public interface IPersonalWithdrawCashIntroView
{
	void refreshView(String url);
}
