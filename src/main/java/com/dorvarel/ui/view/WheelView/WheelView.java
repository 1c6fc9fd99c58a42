/*
 * Draws a vertical wheel of adapter rows around currentItem, with fading shadows above and below
 * and two lines marking the centre slot. All motion from a drag, a fling or the snap after it goes
 * through doScroll. doScroll adds to scrollingOffset and moves currentItem one row for each full
 * row height passed, notifying listeners. After release, a fast finger starts a Scroller fling;
 * when it ends, computeScroll calls justify, which animates the leftover offset to a row boundary.
 * The justifying flag marks that last snap so it ends the motion instead of starting another.
 */
package com.dorvarel.ui.view.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.dorvarel.ui.view.WheelView.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：显示 {@link WheelViewAdapter} 的条目，中间一行是当前项。拖动或甩动滚动，
 * 停下后对齐到最近的一行；当前项每次改变都通知 {@link OnWheelChangedListener}。
 */
public class WheelView extends View {

    private static final int SCROLL_DURATION = 300;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /**
     * Rows the measured height holds; onDraw also walks one row past half of it on each side.
     */
    private int visibleItems = 5;
    /**
     * 0 until the adapter's first row is measured; getItemHeight fills it on demand and
     * setViewAdapter resets it.
     */
    private int itemHeight = 0;
    /** Pixels the rows are moved from their resting place; positive moves them down. */
    private int scrollingOffset = 0;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    /** Row views handed back to the adapter for reuse, one per drawing slot. */
    private List<View> itemViews = new ArrayList<View>();

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Fling threshold in pixels per second, scaled to the screen density.
     */
    private int minFlingVelocity;
    /**
     * Advances only by whole pixels of applied movement, so the fractions dropped by each int cast
     * carry over to the next move.
     */
    private float lastTouchY;
    /**
     * Scroller position already applied, so computeScroll passes only the change to doScroll;
     * reset to 0 each time a scroll starts at 0.
     */
    private int lastScrollY;
    /**
     * True while the Scroller drives the wheel; computeScroll does nothing otherwise.
     */
    private boolean scrolling;
    /**
     * True during the snap: edge hits then do not stop the scroller, and computeScroll does not
     * justify again when it ends.
     */
    private boolean justifying;

    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private final Paint linePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        int[] shadow = new int[]{0xEEFFFFFF, 0x00FFFFFF};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadow);
        // Both drawables use the same colours in opposite directions, so each is strongest at its
        // own outer edge.
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadow);
        linePaint.setColor(Color.parseColor("#DBDBDB"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Reset so that the new adapter's first row is measured again.
        itemHeight = 0;
        // Cached views came from the old adapter and must not be given to the new one as convert
        // views.
        itemViews.clear();
        stopScrolling();
        int count = getItemsCount();
        if (currentItem >= count) {
            // Clamps without notifying listeners; an empty adapter leaves index 0.
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects the item at index (ignored when out of range) and notifies the changing listeners
     * when it differs from the current one.
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        // Drops any drag, fling or snap and zeroes the offset, so the chosen row sits exactly on
        // the centre.
        stopScrolling();
        if (index != currentItem) {
            changeCurrentItem(index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        // Listeners are called synchronously, also during touches and scrolling, with the old and
        // new index.
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int getItemHeight() {
        // Measures the first row once with no limits; a null view or zero height leaves the cache
        // at 0, so it is tried again on the next call.
        if (itemHeight == 0 && getItemsCount() > 0) {
            View view = viewAdapter.getItem(0, null, null);
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
        }
        if (itemHeight == 0) {
            // A 40 dp fallback keeps doScroll from dividing by a zero height.
            return (int) (40 * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        // Only a non-exact width needs content: every row is measured, one view is reused as
        // convert, and the widest row wins.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            View view = null;
            for (int i = 0; i < getItemsCount(); i++) {
                view = viewAdapter.getItem(i, view, null);
                if (view != null) {
                    view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    width = Math.max(width, view.getMeasuredWidth());
                }
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        // For example, 5 rows of 48 px with 10 px padding top and bottom ask for 260 px.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int ih = getItemHeight();
        // Top of the centre slot: a 260 px view with 48 px rows puts it at 106.
        int centerTop = (getHeight() - ih) / 2;
        int count = getItemsCount();
        // With 5 visible rows, indices current-3 to current+3 are visited, so rows entering during
        // a scroll get drawn.
        int half = visibleItems / 2 + 1;
        int slot = 0;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            int top = centerTop + (i - currentItem) * ih + scrollingOffset;
            // Rows wholly outside the view are skipped and take no slot.
            if (top >= getHeight() || top + ih <= 0) {
                continue;
            }
            // Slots are filled in drawing order, so a view is reused for whichever row lands in
            // its slot on the next frame.
            View convert = slot < itemViews.size() ? itemViews.get(slot) : null;
            View view = viewAdapter.getItem(i, convert, null);
            if (view == null) {
                continue;
            }
            if (slot < itemViews.size()) {
                itemViews.set(slot, view);
            } else {
                itemViews.add(view);
            }
            slot++;
            // The rows are never attached to this view, so each is measured and laid out by hand
            // to the slot size before drawing.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(ih, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, ih);
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            view.draw(canvas);
            canvas.restore();
        }
        // Fade the rows away from the centre and mark the centre row with two lines.
        topShadow.setBounds(0, 0, getWidth(), centerTop);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, centerTop + ih, getWidth(), getHeight());
        bottomShadow.draw(canvas);
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + ih, getWidth(), centerTop + ih, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Still returns true while disabled or empty, so the gesture is consumed but nothing
        // moves.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps parents from taking over vertical drags on the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Catch the rows where they are.
                scroller.forceFinished(true);
                scrolling = false;
                justifying = false;
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    lastTouchY += delta;
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second, the same scale as minFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityY = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocityY) > minFlingVelocity) {
                    lastScrollY = 0;
                    // Starts at 0 with practically no bounds; doScroll turns the positions into
                    // rows and stops the scroller at an end.
                    scroller.fling(0, 0, 0, velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                    scrolling = true;
                    invalidate();
                } else {
                    // A slow release snaps at once.
                    justify();
                }
                break;
        }
        return true;
    }

    /**
     * Moves the rows by delta pixels; a row that passes the centre becomes the current item. The
     * first and last items cannot be pulled more than half a row past the centre.
     */
    private void doScroll(int delta) {
        int ih = getItemHeight();
        int count = getItemsCount();
        scrollingOffset += delta;
        // Integer division truncates toward zero: with 48 px rows an offset of 100 gives 2 steps
        // and 4 px left, and -100 gives -2 and -4.
        int steps = scrollingOffset / ih;
        int pos = currentItem - steps;
        // Past either end, steps is cut to the rows that remain, so the surplus stays in offset
        // and is clamped below.
        if (pos < 0) {
            steps = currentItem;
            pos = 0;
        } else if (pos > count - 1) {
            steps = currentItem - (count - 1);
            pos = count - 1;
        }
        int offset = scrollingOffset - steps * ih;
        boolean atEdge = false;
        // For example, at item 1 with 48 px rows an offset of 100 gives pos -1, cut to item 0 with
        // 52 px left, which is held at 24.
        if (pos == 0 && offset > ih / 2) {
            offset = ih / 2;
            atEdge = true;
        } else if (pos == count - 1 && offset < -ih / 2) {
            offset = -ih / 2;
            atEdge = true;
        }
        scrollingOffset = offset;
        if (atEdge && !justifying) {
            // A fling that hits an end stops here; a snap is not stopped, so it can finish.
            scroller.forceFinished(true);
        }
        if (pos != currentItem) {
            changeCurrentItem(pos);
        }
        invalidate();
    }

    /**
     * Scrolls to the nearest row so that it rests on the centre.
     */
    private void justify() {
        int ih = getItemHeight();
        int offset = scrollingOffset;
        // Checks whether a neighbour exists on the side the rows were pulled toward: a positive
        // offset brings the previous item near the centre.
        boolean canMove = offset > 0 ? currentItem > 0 : currentItem < getItemsCount() - 1;
        // More than half a row moves on to that neighbour, otherwise back to the current row: with
        // 48 px rows an offset of 30 targets 48, and 20 targets 0.
        int target = canMove && Math.abs(offset) > ih / 2 ? (offset > 0 ? ih : -ih) : 0;
        if (target != offset) {
            justifying = true;
            scrolling = true;
            lastScrollY = 0;
            // Runs from 0 by the difference, because computeScroll passes only changes to
            // doScroll.
            scroller.startScroll(0, 0, 0, target - offset, SCROLL_DURATION);
            invalidate();
        }
    }

    private void stopScrolling() {
        scroller.forceFinished(true);
        scrolling = false;
        justifying = false;
        scrollingOffset = 0;
    }

    @Override
    public void computeScroll() {
        if (!scrolling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
        }
        // Checked even when no new position came, so a scroller stopped by doScroll at an edge
        // still ends the motion.
        if (scroller.isFinished()) {
            scrolling = false;
            if (justifying) {
                justifying = false;
            } else {
                // A fling that ended, on its own or at an edge, is followed by the snap.
                justify();
            }
        } else {
            // Keeps frames coming while the scroller runs, and each frame calls computeScroll
            // again.
            invalidate();
        }
    }
}
