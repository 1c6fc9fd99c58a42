/*
 * Pages a list of ImageViews in a ViewPager. Each view is added to the container when its page is
 * created and removed when the page is destroyed. The views themselves serve as the page keys, and
 * isViewFromObject matches them by identity.
 */
package com.dorvarel.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class LeadingAdapter extends PagerAdapter {

	List<ImageView> leadingIVList = null;

	public LeadingAdapter(List<ImageView> leadingIVList) {
		this.leadingIVList = leadingIVList;
	}

	@Override
	public int getCount() {
		return leadingIVList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(leadingIVList.get(position % leadingIVList.size()));
		return leadingIVList.get(position % leadingIVList.size());
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(leadingIVList.get(position % leadingIVList.size()));
	}

}
