/*
 * Draws the letters of RegisterCountryCodeActivity.pinyinList as an evenly spaced vertical strip
 * and maps touches to them. A pre-draw listener copies that static list whenever it differs from
 * the local copy, so the strip follows the activity's data without being told. Down and move
 * events highlight the letter under the finger and report it once per change with disappear false.
 * Up or cancel reports the last letter with disappear true and clears the highlight.
 */
package com.dorvarel.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dorvarel.ui.activity.user.RegisterCountryCodeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家区号列表右侧的字母索引条。字母取自 RegisterCountryCodeActivity.pinyinList（列表加载后
 * 才有内容）；按住或滑动时把手指下的字母报给监听者，松开时报告隐藏。
 */
public class SlideView extends View {

    /**
     * disappear = false while the finger is on a letter, true when it leaves the bar.
     */
    public interface onTouchListener {
        void showTextView(String word, boolean disappear);
    }

    private onTouchListener listener;
    private List<String> letters = new ArrayList<String>();
    /**
     * -1 means no letter is touched, so the first touch always counts as a change.
     */
    private int touchedIndex = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        // The letter list is filled by the activity after its data loads; redraw when it changed.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs before every frame; equals compares element by element, so the list is
                // copied only when it changed.
                if (!letters.equals(RegisterCountryCodeActivity.pinyinList)) {
                    letters = new ArrayList<String>(RegisterCountryCodeActivity.pinyinList);
                    invalidate();
                }
                // Returning true lets the current frame go on drawing.
                return true;
            }
        });
    }

    public void setListener(onTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        // Each letter gets an equal share of the height: 26 letters in 520 px gives 20 px each.
        float itemHeight = (float) getHeight() / letters.size();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Distance from a slot's top to a baseline that centres the text; fm.top is negative, so
        // it adds space.
        float baseline = (itemHeight - fm.bottom - fm.top) / 2;
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == touchedIndex ? Color.parseColor("#13AE67") : Color.parseColor("#505050"));
            canvas.drawText(letters.get(i), getWidth() / 2f, itemHeight * i + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        // Scales the finger's y to a slot: y 105 in 520 px with 26 letters gives 5.25, so index 5;
        // y past either end is clamped to the first or last letter.
        int index = (int) (event.getY() / getHeight() * letters.size());
        index = Math.max(0, Math.min(letters.size() - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.showTextView(letters.get(index), false);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Skips the report when no letter has been recorded since the last release.
                if (listener != null && touchedIndex >= 0) {
                    listener.showTextView(letters.get(touchedIndex), true);
                }
                touchedIndex = -1;
                invalidate();
                return true;
        }
        return true;
    }
}
