package com.dorvarel.ui.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow used by HouseTypePop and HouseSizePopupWindow; everything else is PopupWindow's.
 */
public class CustomPopupWindow extends PopupWindow {

    public CustomPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
