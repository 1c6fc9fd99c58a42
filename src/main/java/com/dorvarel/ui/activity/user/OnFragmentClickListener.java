/*
 * Callback that lets hosted fragments ask their host activity to switch pages.
 */
package com.dorvarel.ui.activity.user;

public interface OnFragmentClickListener {
	public  void sendMessage(int pos);
}
