/*
 * Builds a two-option toggle in code: two fixed-width TextViews side by side, one highlighted with
 * the white background and black text, the other transparent with white text. A click anywhere on
 * the layout flips the boolean is, swaps the two styles and reports 1 or 2 to the registered
 * OnSelectSex. The first option starts highlighted. setOnSelectSex must be called before the first
 * click because onClick calls the listener without a null check.
 */
package com.dorvarel.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvarel.R;

public class SexLayout extends LinearLayout implements View.OnClickListener {

    /**
     * False while the first label is highlighted and true while the second is; it starts false to
     * match the styles set in init.
     */
    boolean is = false;
    TextView tv_nan, tv_nv;
    private OnSelectSex onSelectSex;

    public SexLayout(Context context) {
        super(context);
        init();
    }

    public SexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SexLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);

        tv_nan = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The MATCH_PARENT width is replaced by a fixed 280 pixels, so both labels keep the same
        // width whatever the parent's size.
        lp.width = 280;
        lp.gravity = Gravity.CENTER;
        tv_nan.setLayoutParams(lp);
        tv_nan.setText(getContext().getString(R.string.male));
        tv_nan.setGravity(Gravity.CENTER);
        tv_nan.setTextColor(getContext().getResources().getColor(R.color.black));
        Drawable drawable1 = getContext().getResources().getDrawable(R.drawable.registersex_bg_white);
        tv_nan.setBackgroundDrawable(drawable1);
        this.addView(tv_nan);

        tv_nv = new TextView(getContext());
        android.widget.LinearLayout.LayoutParams lp1 = new android.widget.LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp1.width = 280;
        lp1.gravity = Gravity.CENTER;
        // Only the second label gets a left margin, which leaves a 40 pixel gap between the two.
        lp1.leftMargin = 40;
        tv_nv.setLayoutParams(lp1);
        tv_nv.setText(getContext().getString(R.string.female));
        tv_nv.setGravity(Gravity.CENTER);
        tv_nv.setTextColor(getContext().getResources().getColor(R.color.white));
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.register_bg_transparent);
        tv_nv.setBackground(drawable);
        this.addView(tv_nv);

        // The listener is on the layout itself, so tapping either label, even the one already
        // highlighted, toggles the selection.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch restyles both labels and then notifies. With is true, the first label is
        // restored and 1 is sent; otherwise the second is highlighted and 2 is sent.
        if (is) {
            is = false;
            Drawable db_nan_left_white = getContext().getResources().getDrawable(R.drawable.registersex_bg_white);
            tv_nan.setTextColor(getContext().getResources().getColor(R.color.black));
            tv_nan.setBackground(db_nan_left_white);
            Drawable db_nv_left_black = getContext().getResources().getDrawable(R.drawable.register_bg_transparent);
            tv_nv.setTextColor(getContext().getResources().getColor(R.color.white));
            tv_nv.setBackground(db_nv_left_black);
            onSelectSex.onSelectSex(1);
        } else {
            is = true;
            Drawable db_nv_right_white = getContext().getResources().getDrawable(R.drawable.registersex_bg_white);
            tv_nv.setTextColor(getContext().getResources().getColor(R.color.black));
            tv_nv.setBackground(db_nv_right_white);
            Drawable db_nan_right_black = getContext().getResources().getDrawable(R.drawable.register_bg_transparent);
            tv_nan.setTextColor(getContext().getResources().getColor(R.color.white));
            tv_nan.setBackground(db_nan_right_black);
            onSelectSex.onSelectSex(2);
        }
    }

    public void setOnSelectSex(OnSelectSex onSelectSex) {
        this.onSelectSex = onSelectSex;
    }

    public interface OnSelectSex {
        public void onSelectSex(int res);
    }
}
