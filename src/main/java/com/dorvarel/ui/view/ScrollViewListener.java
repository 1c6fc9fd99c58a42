/*
 * Callback receiving the new and previous scroll offsets of an ObservableScrollView.
 */
package com.dorvarel.ui.view;

public interface ScrollViewListener {
	void onScrollChanged(ObservableScrollView scrollView, int x, int y,
						 int oldx, int oldy);
}
