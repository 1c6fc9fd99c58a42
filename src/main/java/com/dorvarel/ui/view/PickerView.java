/*
 * Draws a vertical list of strings with the current item centred and up to three neighbours on
 * each side. Each row is sized and faded by its distance from the centre. Touch moves go to
 * moveBy, which shifts moveOffset and hands the current index to a neighbour each time the offset
 * passes half a row. On release a Scroller animates the remaining offset back to zero, and
 * computeScroll then reports the row through performSelect; a release with no offset reports at
 * once. setData and setSelected reset the motion without reporting.
 */
package com.dorvarel.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：一列文字，中间一行是选中项。手指拖动滚动，松手后对齐到最近的一行，
 * 停下后把选中的文字报给 {@link OnSelectListener}。
 */
public class PickerView extends View {

    public interface OnSelectListener {
        void onSelect(String text);
    }

    /** Rows shown above and below the selected one. */
    private static final int SIDE_ROWS = 2;

    private List<String> dataList = new ArrayList<String>();
    /**
     * Index of the centred row, kept within 0..size-1, or 0 when the list is empty.
     */
    private int currentIndex;
    /** Finger offset of the list in pixels; positive moves the list down. */
    private float moveOffset;
    /**
     * Y of the previous touch event, so each ACTION_MOVE applies only the change since then.
     */
    private float lastY;
    /**
     * True from ACTION_DOWN until release; while it is set, computeScroll ignores the scroller.
     */
    private boolean dragging;
    private OnSelectListener onSelectListener;
    private final Scroller scroller;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private final float minTextSize;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        // Scaled density also follows the user's font-size setting, so 20 and 14 act as sp values
        // turned into pixels.
        float sp = getResources().getDisplayMetrics().scaledDensity;
        maxTextSize = 20 * sp;
        minTextSize = 14 * sp;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> datas) {
        // Copies the list, so later changes to the caller's list do not reach the view; null
        // becomes an empty list.
        dataList = datas == null ? new ArrayList<String>() : new ArrayList<String>(datas);
        // Clamps the old index into the new list; for an empty list min gives -1 and max lifts it
        // back to 0.
        currentIndex = Math.max(0, Math.min(currentIndex, dataList.size() - 1));
        stopMoving();
        invalidate();
    }

    /**
     * Shows the row at index without calling the listener.
     */
    public void setSelected(int index) {
        if (index >= 0 && index < dataList.size()) {
            currentIndex = index;
            stopMoving();
            invalidate();
        }
    }

    /**
     * Shows the row with this text without calling the listener; unknown text changes nothing.
     */
    public void setSelected(String text) {
        setSelected(dataList.indexOf(text));
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    private void stopMoving() {
        scroller.forceFinished(true);
        moveOffset = 0;
    }

    private float rowHeight() {
        // Before layout the height is 0, so the height this view asks for in onMeasure is used
        // instead.
        int h = getHeight() > 0 ? getHeight() : getSuggestedHeight();
        // Five rows fill the height: a 500 px view gives 100 px rows.
        return (float) h / (SIDE_ROWS * 2 + 1);
    }

    private int getSuggestedHeight() {
        // Two text heights per row: at 20 sp and a scaled density of 3, 20*3*2*5 = 600 px.
        return (int) (maxTextSize * 2 * (SIDE_ROWS * 2 + 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the suggested height unless the spec is EXACTLY or a smaller AT_MOST.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList.isEmpty()) {
            return;
        }
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        // Goes one row past the visible ones on each side, so a row sliding in from an edge is
        // drawn before it is fully in view.
        for (int i = -SIDE_ROWS - 1; i <= SIDE_ROWS + 1; i++) {
            int index = currentIndex + i;
            if (index < 0 || index >= dataList.size()) {
                continue;
            }
            float y = centerY + i * row + moveOffset;
            // 1 at the centre line, 0 at SIDE_ROWS + 1 rows away
            float scale = Math.max(0, 1 - Math.abs(y - centerY) / (row * (SIDE_ROWS + 1)));
            paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
            // Alpha runs from 80 at the edges to 255 at the centre line.
            paint.setColor(Color.argb((int) (80 + 175 * scale), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting the mean of top and bottom centres the glyphs on y instead of putting
            // their baseline there.
            canvas.drawText(dataList.get(index), getWidth() / 2f, y - (fm.top + fm.bottom) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataList.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                dragging = true;
                // Keeps parents such as a scroll view from taking over the vertical drag once it
                // starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - lastY);
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A tap, or a drag that ends exactly on a row, has nothing to animate, so the row
                // is reported now.
                if (moveOffset == 0) {
                    performSelect();
                } else {
                    // Snap the nearest row onto the centre line; computeScroll reports it.
                    scroller.startScroll(0, (int) moveOffset, 0, (int) -moveOffset, 200);
                    // Redrawing makes computeScroll run, and it drives the 200 ms animation from
                    // the current offset down to 0.
                    invalidate();
                }
                break;
        }
        return true;
    }

    /**
     * Moves the list; whenever a neighbour row crosses the centre it becomes the current row.
     * The first and last rows cannot be pulled past the centre by more than half a row.
     */
    private void moveBy(float dy) {
        float row = rowHeight();
        moveOffset += dy;
        // With 100 px rows, an offset of 130 at index 4 becomes index 3 with offset 30.
        while (moveOffset > row / 2 && currentIndex > 0) {
            currentIndex--;
            moveOffset -= row;
        }
        while (moveOffset < -row / 2 && currentIndex < dataList.size() - 1) {
            currentIndex++;
            moveOffset += row;
        }
        // At the first or last row the loops stop, and this clamp keeps the pull to half a row.
        moveOffset = Math.max(-row / 2, Math.min(row / 2, moveOffset));
    }

    @Override
    public void computeScroll() {
        // While a finger is down, only touches move the list.
        if (dragging) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            moveOffset = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) {
                // Zeroing the offset clears any rounding left by the integer scroll before the row
                // is reported.
                moveOffset = 0;
                performSelect();
            }
        }
    }

    private void performSelect() {
        if (onSelectListener != null && !dataList.isEmpty()) {
            onSelectListener.onSelect(dataList.get(currentIndex));
        }
    }
}
