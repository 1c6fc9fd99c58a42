package com.dorvarel.ui.activity;

import com.dorvarel.ui.adapter.GuideViewPagerAdapter;

/**
 * Guide pager screen; it receives the adapter to attach to its pager.
 */
public interface ILeadingView{
	/**
	 * 给 vpAdapter 设置数据
	 * @param adapter
	 */
	void refreshViewpagerAdapter(GuideViewPagerAdapter adapter);

}
