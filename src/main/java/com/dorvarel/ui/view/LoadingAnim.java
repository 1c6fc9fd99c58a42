/*
 * Loading dialog built in its constructor: a translucent dark rounded vertical box holding an
 * ImageView with the given drawable and a white caption, on a transparent window. onStart starts
 * the drawable if it is an AnimationDrawable and onStop stops it, so the animation runs only while
 * the dialog shows.
 */
package com.dorvarel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载中对话框：帧动画加提示文字。点外部不关闭，返回键可以取消。
 */
public class LoadingAnim extends Dialog {

    private ImageView iv_anim;

    /**
     * @param animRes an animation-list drawable (e.g. R.drawable.loading_animation), started
     *                while the dialog shows
     */
    public LoadingAnim(Context context, String text, int animRes) {
        super(context);
        // Requested before setContentView below, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 16dp padding on every side; 8dp corners.
        int p = CustomDialog.dp(context, 16);
        root.setPadding(p, p, p, p);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#B0000000"));
        bg.setCornerRadius(CustomDialog.dp(context, 8));
        root.setBackgroundDrawable(bg);

        iv_anim = new ImageView(context);
        // Only set here; started and stopped in onStart and onStop.
        iv_anim.setImageResource(animRes);
        root.addView(iv_anim);

        TextView tv_text = new TextView(context);
        tv_text.setText(text);
        tv_text.setTextColor(Color.WHITE);
        tv_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_text.setPadding(0, CustomDialog.dp(context, 8), 0, 0);
        root.addView(tv_text);

        setContentView(root);
        // A transparent window leaves only the rounded box visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The instanceof check lets any other drawable just show, still, without a cast failure.
        Drawable drawable = iv_anim.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    @Override
    protected void onStop() {
        // Stopped when the dialog stops, so the frames do not keep running while it is hidden.
        Drawable drawable = iv_anim.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        super.onStop();
    }
}
