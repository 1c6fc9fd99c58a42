/*
 * Draws a score dial on each onDraw from the padded content square: a grey 240° track, a green arc
 * over it sized by the score clamped to the range, and the score as centered text. setScore only
 * stores the value and calls invalidate, so all geometry is worked out again on every draw.
 */
package com.dorvarel.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 芝麻信用分仪表盘：一段 240° 的圆弧，按分数（350–950）填色，中间显示分数。
 */
public class DialView extends View {

    private static final int MIN_SCORE = 350;
    private static final int MAX_SCORE = 950;
    /**
     * Canvas angles run clockwise from 3 o'clock, so the arc starts at the lower left, passes over
     * the top and ends at 30°, the lower right.
     */
    private static final float START_ANGLE = 150;
    private static final float SWEEP_ANGLE = 240;

    private int score = MIN_SCORE;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    /**
     * Only the XML constructor exists, so the view is meant to be inflated from a layout.
     */
    public DialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#333333"));
    }

    public void setScore(int score) {
        this.score = score;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Nothing is drawn while the content area has no room, such as before layout.
        if (size <= 0) {
            return;
        }
        // Size 320 gives a 20 px stroke and a radius of 140; the stroke's outer edge then reaches
        // 150, leaving room inside the square for the round caps.
        float stroke = size / 16;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = size / 2 - stroke;
        oval.set(cx - r, cy - r, cx + r, cy + r);

        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.parseColor("#DBDBDB"));
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, arcPaint);

        int value = Math.max(MIN_SCORE, Math.min(MAX_SCORE, score));
        // Score 650 gives 240 × 300 / 600 = 120°, half the track; 1000 clamps to 950 and gives the
        // full 240°.
        float sweep = SWEEP_ANGLE * (value - MIN_SCORE) / (MAX_SCORE - MIN_SCORE);
        arcPaint.setColor(Color.parseColor("#13AE67"));
        canvas.drawArc(oval, START_ANGLE, sweep, false, arcPaint);

        textPaint.setTextSize(size / 4);
        // Shows the raw score, not the clamped one; the baseline is moved down size / 12 so that
        // the digits sit near the middle: size 320 gives 80 px text with the baseline about 27 px
        // below the center.
        canvas.drawText(String.valueOf(score), cx, cy + size / 12, textPaint);
    }
}
