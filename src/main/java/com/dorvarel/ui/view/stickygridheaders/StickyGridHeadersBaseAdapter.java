package com.dorvarel.ui.view.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter with explicit sections. Header i is followed by getCountForHeader(i) cells. For example,
 * counts 3 and 5 put three cells under the first header and five under the second.
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {

    /**
     * Called each time for every header in the GridView
     *
     * @param headerPosition The position of the header to get the view for; 0 is at the top
     * @param convertView    The view of the header to be recycled, or null if a new header view has to be created.
     * @param parent         The sticky headers parent node
     * @return The header view that should be used for the header at the headerPosition
     */
    public abstract View getHeaderView(int headerPosition, View convertView, ViewGroup parent);

    /**
     * The count of headers. NOTE: this is not the count of grid cells; rather it is the count of drawn headers.
     *
     * @return The count of headers
     */
    public abstract int getNumHeaders();

    /**
     * Get the count of items in the section to which the header belongs.
     * NOTE: This is the count of items in the section; not a running count of how many items have been iterated thus far.
     *
     * @param headerPosition The position of the header
     * @return The count of items in the section of the header
     */
    public abstract int getCountForHeader(int headerPosition);

}
