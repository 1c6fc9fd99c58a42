/*
 * Frame layout that draws its children, then a translucent black rectangle over the top part of
 * the view, whose height is (1 − progress) times the view's height. setProgress clamps the value
 * and redraws, and getContentView hands back the first child, creating a center-cropped ImageView
 * when there is none.
 */
package com.dorvarel.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 上传中的图片：内容（一个 ImageView）上盖一层半透明遮罩，遮罩从上往下随进度缩短。
 * Progress is a fraction, 0 to 1; at 1 nothing covers the picture.
 */
public class FillProgressBar extends FrameLayout {

    /**
     * Starts at 1, so there is no overlay until setProgress is called.
     */
    private float progress = 1;
    private final Paint paint = new Paint();

    public FillProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        paint.setColor(Color.parseColor("#99000000"));
    }

    public void setProgress(float progress) {
        // Values out of range are clamped: 1.4 becomes 1 and −0.2 becomes 0.
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    /**
     * The picture inside; an ImageView is added when the layout gives none.
     */
    public View getContentView() {
        // An ImageView is created only when the layout is empty; otherwise the first child is
        // returned, whatever type it is.
        if (getChildCount() == 0) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return getChildAt(0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (progress < 1) {
            // Drawn after the children, so it lies over them; with height 200 and progress 0.25
            // the top 150 px are covered, and the uncovered part grows upward from the bottom as
            // progress rises.
            canvas.drawRect(0, 0, getWidth(), getHeight() * (1 - progress), paint);
        }
    }
}
