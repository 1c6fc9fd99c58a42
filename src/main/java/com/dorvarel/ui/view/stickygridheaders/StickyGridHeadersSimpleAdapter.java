package com.dorvarel.ui.view.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

	/**
	 * Get the header id for the item at position. <br>
	 * @param position
	 *            The position of the item within the adapter's data set
	 *            whose header view we want.
	 * @return A header ID for the items position. Items with the same header result will be grouped together
	 */
	long getHeaderId(int position);
	
	/**
	 * Takes an item position rather than a header index, and returns the header for that item's
	 * group.
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);
	
}
