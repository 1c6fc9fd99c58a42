/*
 * Contract for a strategy that scrolls a DragAndDropGridView, reporting success as a boolean.
 */
package com.dorvarel.ui.view.draggridview;

public interface ScrollingStrategy {
    boolean performScrolling(int offsets, int spaces, DragAndDropGridView gridView);
}
