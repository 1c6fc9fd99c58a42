/*
 * Callback that fills a SwipeMenu passed in by the caller with its items.
 */
package com.dorvarel.ui.view.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
