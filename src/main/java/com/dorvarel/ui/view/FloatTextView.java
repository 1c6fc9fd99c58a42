/*
 * TextView that centers its text and, when the layout gives it no background, takes a translucent
 * dark rounded box with white text.
 */
package com.dorvarel.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 滑动字母条时居中浮现的大字母。Without a background from the layout it draws a dark rounded box.
 */
public class FloatTextView extends TextView {

    public FloatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        // Checked after the super constructor has applied the XML attributes; when the layout
        // gives no background, a text color set in the layout is replaced by white.
        if (getBackground() == null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#99000000"));
            bg.setCornerRadius(CustomDialog.dp(getContext(), 8));
            setBackgroundDrawable(bg);
            setTextColor(Color.WHITE);
        }
    }
}
