/*
 * TextView subclass that adds nothing beyond the two-argument constructor used when a layout file
 * inflates it.
 */
package com.dorvarel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 服务内容的文字（中英文混排）；only TextView's own API is used.
 */
public class MixTextView extends TextView {

    public MixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
