package com.dorvarel.ui.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu behind one row of a {@link SwipeMenuListView}, filled by a {@link SwipeMenuCreator}.
 */
public class SwipeMenu {

    private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
