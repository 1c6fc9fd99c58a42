/*
 * Turns each row of the caller's adapter into a SwipeRow, which holds the row view with a button
 * strip parked just past its right edge, and drags that strip into view with the finger.
 * dispatchTouchEvent sorts each gesture into a swipe, a vertical scroll or a skipped close. While
 * swiping it moves the touched row's offset, and on release it animates the row open or shut.
 * openRow is shared by the touch code, the adapter's view recycling and the button clicks. The
 * menu creator is consulted only when a new SwipeRow is built, so it has to be set before the
 * adapter fills the list.
 */
package com.dorvarel.ui.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 可左滑出菜单的 ListView。每行的菜单由 {@link SwipeMenuCreator} 生成；向左滑动一行把菜单拉出，
 * 松手时超过一半就展开，否则收回。点菜单按钮调用 {@link OnMenuItemClickListener} 并收回菜单；
 * 菜单展开时点别处只收回菜单。
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * @param position the row's position in the adapter
         * @param index    the button's index in the menu
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Gesture states, reset to STATE_NONE on each ACTION_DOWN; STATE_SWIPE or STATE_SCROLL is
     * chosen on the first move past the touch slop and does not change for the rest of that
     * gesture.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_SWIPE = 1;
    private static final int STATE_SCROLL = 2;
    /** The gesture only closed an open menu; the rest of it is ignored. */
    private static final int STATE_SKIP = 3;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Distance in px a finger must travel before a move counts as a swipe or a scroll, taken from
     * the platform's scaled touch slop.
     */
    private int touchSlop;
    private float downX;
    private float downY;
    private int touchState;
    /**
     * The touched row's offset at ACTION_DOWN, so dragging an already open row starts from
     * menuWidth instead of jumping to 0.
     */
    private int startOffset;
    private SwipeRow touchRow;
    /**
     * The row whose menu was last snapped open, or null; a touch outside its visible menu closes
     * it first.
     */
    private SwipeRow openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Rows of the previous adapter are discarded, so a kept reference would point at a view no
        // longer in the list.
        openRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private SwipeRow rowAt(MotionEvent ev) {
        // pointToPosition gives the adapter position under the finger, and subtracting the first
        // visible position turns it into a child index; e.g. position 12 with row 10 at the top is
        // child 2.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        View child = getChildAt(position - getFirstVisiblePosition());
        return position != INVALID_POSITION && child instanceof SwipeRow ? (SwipeRow) child : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchState = STATE_NONE;
                touchRow = rowAt(ev);
                // A touch anywhere but on the open row's visible buttons closes that row and
                // swallows the whole gesture: ListView never gets this ACTION_DOWN, so nothing is
                // clicked, scrolled or swiped until the finger lifts. A touch on the buttons
                // passes through so the button receives its click.
                if (openRow != null && !(touchRow == openRow && openRow.isOnMenu(ev.getX()))) {
                    openRow.smoothTo(0);
                    openRow = null;
                    touchState = STATE_SKIP;
                    return true;
                }
                if (touchRow != null) {
                    startOffset = touchRow.offset;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == STATE_SKIP) {
                    return true;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Rows with an empty menu (menuWidth 0) never swipe, so their gestures reach
                // ListView unchanged.
                if (touchState == STATE_NONE && touchRow != null && touchRow.menuWidth > 0) {
                    // Horizontal travel must pass the slop and exceed vertical travel; a mainly
                    // vertical move past the slop marks a scroll instead. Example with slop 16: dx
                    // -30, dy 10 swipes; dx -10, dy 40 scrolls.
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        touchState = STATE_SWIPE;
                        // Whatever the list or the row started with this gesture is cancelled.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        // A cancel copy of the current event stops ListView's pending click, long
                        // press or row highlight; later events of the swipe bypass super entirely.
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        // Keeps enclosing parents from intercepting the gesture while the row is
                        // dragged.
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else if (Math.abs(dy) > touchSlop) {
                        touchState = STATE_SCROLL;
                    }
                }
                if (touchState == STATE_SWIPE) {
                    // Stops a running open or close animation so the finger alone sets the offset.
                    touchRow.scroller.forceFinished(true);
                    // dx is negative when moving left, so leftward travel raises the offset, which
                    // setOffset clamps to 0..menuWidth. Example with menuWidth 180: a closed row
                    // with dx -120 gives 120; an open row (start 180) with dx +60 also gives 120.
                    touchRow.setOffset((int) (startOffset - dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == STATE_SKIP) {
                    return true;
                }
                if (touchState == STATE_SWIPE) {
                    // The row opens only past half the menu width: with menuWidth 180, an offset
                    // of 91 opens it and 90 closes it. Any other open row was already closed at
                    // ACTION_DOWN, so openRow is either null or this row here.
                    if (touchRow.offset > touchRow.menuWidth / 2) {
                        touchRow.smoothTo(touchRow.menuWidth);
                        openRow = touchRow;
                    } else {
                        touchRow.smoothTo(0);
                        if (openRow == touchRow) {
                            openRow = null;
                        }
                    }
                    // ListView already got its cancel when the swipe began, so the release is kept
                    // from it.
                    return true;
                }
                break;
        }
        // Gestures left in STATE_NONE or STATE_SCROLL go wholly to ListView, which scrolls and
        // clicks rows as usual.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Wraps each row of the caller's adapter in a {@link SwipeRow} holding the row and its menu.
     */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row;
            if (convertView instanceof SwipeRow) {
                row = (SwipeRow) convertView;
                // The wrapped adapter gets the row's old content as its convertView, so it can
                // recycle its own view; view types are passed straight through, so the content is
                // of the same type.
                View content = adapter.getView(position, row.content, parent);
                // If the wrapped adapter built a new view instead, that view replaces the old
                // content inside the same SwipeRow.
                if (content != row.content) {
                    row.setContent(content);
                }
                // A recycled row now shows another position, so it is shut at once, without
                // animation, and no longer counts as open.
                if (openRow == row) {
                    openRow = null;
                }
                row.scroller.forceFinished(true);
                row.setOffset(0);
            } else {
                // The menu is built only here, for a new SwipeRow; a recycled row keeps the menu
                // it was created with. Without a creator the menu stays empty and the row cannot
                // be swiped.
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new SwipeRow(getContext(), adapter.getView(position, null, parent), menu);
            }
            // The buttons' click listener reads this at click time, so a recycled row reports the
            // position it currently shows.
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    /**
     * One list row: the caller's row view, with the menu laid out just past its right edge. Both
     * are moved left by offset to show the menu.
     */
    private class SwipeRow extends ViewGroup {

        View content;
        final LinearLayout menuView;
        final SwipeMenu menu;
        final int menuWidth;
        final Scroller scroller;
        int position;
        /**
         * Pixels the row is moved left, from 0 (closed) to menuWidth (fully open).
         */
        int offset;

        SwipeRow(Context context, View content, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            scroller = new Scroller(context);
            menuView = new LinearLayout(context);
            // menuWidth is the sum of the items' widths; two items of 90 px each give 180.
            int width = 0;
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                ImageView button = new ImageView(context);
                button.setScaleType(ImageView.ScaleType.CENTER);
                button.setBackgroundDrawable(item.getBackground());
                // An icon of 0 means none, so the button shows only its background.
                if (item.getIcon() != 0) {
                    button.setImageResource(item.getIcon());
                }
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the row's current adapter position, its menu and the button's
                        // index, then animates the row shut whether or not a listener is set.
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position, SwipeRow.this.menu, index);
                        }
                        smoothTo(0);
                        if (openRow == SwipeRow.this) {
                            openRow = null;
                        }
                    }
                });
                // Each button is as wide as its item and as tall as the strip, which onMeasure
                // makes as tall as the content.
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        ViewGroup.LayoutParams.MATCH_PARENT));
                width += item.getWidth();
            }
            menuWidth = width;
            setContent(content);
            addView(menuView);
        }

        void setContent(View newContent) {
            if (content != null) {
                removeView(content);
            }
            content = newContent;
            addView(content, 0);
        }

        boolean isOnMenu(float x) {
            // The visible menu fills the rightmost offset pixels of the row; e.g. a width of 1080
            // and an offset of 180 make any x from 900 on a menu touch.
            return offset > 0 && x >= getWidth() - offset;
        }

        void setOffset(int value) {
            // Translation moves both children without a new layout pass, so dragging costs only a
            // redraw.
            offset = Math.max(0, Math.min(menuWidth, value));
            content.setTranslationX(-offset);
            menuView.setTranslationX(-offset);
        }

        void smoothTo(int target) {
            // Animates from the current offset to target over 250 ms; invalidate leads to a draw,
            // and the draw calls computeScroll.
            scroller.startScroll(offset, 0, target - offset, 0, 250);
            invalidate();
        }

        @Override
        public void computeScroll() {
            // Each frame applies the scroller's current value and asks for another frame until the
            // scroller finishes.
            if (scroller.computeScrollOffset()) {
                setOffset(scroller.getCurrX());
                invalidate();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            // Content without layout params is sized as wrap_content in height, while its width is
            // forced to the row's width exactly.
            int lpHeight = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, lpHeight));
            int height = content.getMeasuredHeight();
            // The strip gets exactly menuWidth and the content's height, so the buttons match the
            // row.
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            content.layout(0, 0, width, height);
            // At rest the strip sits just outside the right edge; moving both children left by
            // offset slides it into view as the content leaves.
            menuView.layout(width, 0, width + menuWidth, height);
        }
    }
}
