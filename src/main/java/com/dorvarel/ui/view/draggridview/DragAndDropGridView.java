package com.dorvarel.ui.view.draggridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid a {@link ScrollingStrategy} scrolls. ScrollingStrategy only names the type; nothing in
 * the app places or drives one, so it holds no more than a GridView.
 */
public class DragAndDropGridView extends GridView {

    public DragAndDropGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
