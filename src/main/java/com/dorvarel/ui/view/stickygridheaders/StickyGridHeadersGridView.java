package com.dorvarel.ui.view.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with section headers (e.g. the month above each month's day cells).
 * <p>The adapter is a {@link StickyGridHeadersBaseAdapter} (explicit sections) or a
 * {@link StickyGridHeadersSimpleAdapter} (neighbouring items with equal header ids form a
 * section). Each section starts on a new row with its header across the full width; the header
 * of the section at the top stays pinned there while its cells scroll beneath it, until the next
 * header pushes it up. Item clicks report the position in the caller's adapter; headers and the
 * empty cells that fill rows are not clickable.
 */
public class StickyGridHeadersGridView extends GridView {

    private static final int KIND_ITEM = 0;
    private static final int KIND_HEADER = 1;
    private static final int KIND_FILLER = 2;

    private OnItemClickListener onItemClickListener;
    private SectionAdapter sectionAdapter;
    /** Column count asked for (attribute or setNumColumns); set while the super constructor runs. */
    private int requestedColumns;
    /** Width inside the padding, from the last measure: the width of every header. */
    private int gridWidth;
    private View stickyHeader;
    private int stickySection = -1;
    /** Bottom of the pinned header as last drawn, 0 when none is drawn. */
    private int stickyBottom;
    private boolean touchOnSticky;

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A header cell sits in the first column and draws across the whole row.
        setClipChildren(false);
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener == null || touchOnSticky) {
                    return;
                }
                if (sectionAdapter == null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                } else if (sectionAdapter.kinds[position] == KIND_ITEM) {
                    onItemClickListener.onItemClick(parent, view, sectionAdapter.origins[position], id);
                }
            }
        });
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setNumColumns(int numColumns) {
        requestedColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    private int columns() {
        int n = getNumColumns();
        if (n > 0) {
            return n;
        }
        return requestedColumns > 0 ? requestedColumns : 1;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (sectionAdapter != null) {
            sectionAdapter.release();
            sectionAdapter = null;
        }
        stickyHeader = null;
        stickySection = -1;
        if (adapter instanceof StickyGridHeadersBaseAdapter || adapter instanceof StickyGridHeadersSimpleAdapter) {
            sectionAdapter = new SectionAdapter(adapter);
            super.setAdapter(sectionAdapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        gridWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With auto-fit columns the count is only known now; rows are rebuilt for it.
        if (sectionAdapter != null && sectionAdapter.numColumns != columns()) {
            sectionAdapter.rebuild();
            sectionAdapter.notifyDataSetChanged();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A tap on the pinned header must not click the cell hidden under it.
            touchOnSticky = ev.getY() < stickyBottom;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        stickyBottom = 0;
        if (sectionAdapter == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        if (first < 0 || first >= sectionAdapter.getCount()) {
            return;
        }
        int section = sectionAdapter.sections[first];
        if (sectionAdapter.kinds[first] == KIND_HEADER && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }
        View header = stickyHeaderFor(section);
        int height = header.getMeasuredHeight();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            int position = first + i;
            if (position < sectionAdapter.getCount() && sectionAdapter.kinds[position] == KIND_HEADER
                    && sectionAdapter.sections[position] > section) {
                top = Math.min(top, getChildAt(i).getTop() - height);
                break;
            }
        }
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), top);
        header.draw(canvas);
        canvas.restore();
        stickyBottom = top + height;
    }

    private View stickyHeaderFor(int section) {
        if (stickyHeader == null || section != stickySection) {
            stickyHeader = sectionAdapter.getHeaderView(section, stickyHeader, this);
            stickySection = section;
        }
        measureHeader(stickyHeader, gridWidth);
        stickyHeader.layout(0, 0, stickyHeader.getMeasuredWidth(), stickyHeader.getMeasuredHeight());
        return stickyHeader;
    }

    private static void measureHeader(View header, int width) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int heightSpec = lp != null && lp.height >= 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
    }

    /**
     * Grid cell holding a header view: as tall as the header, which is measured and drawn as wide
     * as the whole grid.
     */
    private class HeaderCell extends FrameLayout {

        HeaderCell(Context context) {
            super(context);
        }

        View getHeader() {
            return getChildCount() > 0 ? getChildAt(0) : null;
        }

        void setHeader(View header) {
            if (getHeader() != header) {
                removeAllViews();
                addView(header);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int cellWidth = MeasureSpec.getSize(widthMeasureSpec);
            View header = getHeader();
            measureHeader(header, gridWidth > 0 ? gridWidth : cellWidth);
            setMeasuredDimension(cellWidth, header.getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            View header = getHeader();
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    /**
     * Empty cell, as tall as the first cell of its row. GridView starts the next row below the
     * last cell of a row, so a filler ending a row must carry the row's height.
     */
    private class FillerCell extends View {

        int rowOffset;

        FillerCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            // When measured, the filler is already in the grid and so is the first cell of its
            // row, rowOffset children before it.
            int first = indexOfChild(this) - rowOffset;
            if (getParent() == StickyGridHeadersGridView.this && first >= 0 && first < getChildCount()) {
                height = getChildAt(first).getMeasuredHeight();
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    /**
     * Lays the caller's adapter out as grid cells: per section one header row (the header cell
     * and empty fillers), then its items, then fillers up to the end of the last row.
     */
    private class SectionAdapter extends BaseAdapter {

        final ListAdapter inner;
        int numColumns;
        int[] kinds = new int[0];
        int[] sections = new int[0];
        /** Position in the inner adapter for item cells, -1 otherwise. */
        int[] origins = new int[0];
        /** Inner position of the first item of each section. */
        int[] sectionFirst = new int[0];

        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                rebuild();
                notifyDataSetInvalidated();
            }
        };

        SectionAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(observer);
            rebuild();
        }

        void release() {
            inner.unregisterDataSetObserver(observer);
        }

        void rebuild() {
            numColumns = columns();
            stickySection = -1;
            List<Integer> counts = new ArrayList<Integer>();
            if (inner instanceof StickyGridHeadersBaseAdapter) {
                StickyGridHeadersBaseAdapter base = (StickyGridHeadersBaseAdapter) inner;
                for (int i = 0; i < base.getNumHeaders(); i++) {
                    counts.add(base.getCountForHeader(i));
                }
            } else {
                StickyGridHeadersSimpleAdapter simple = (StickyGridHeadersSimpleAdapter) inner;
                long lastId = 0;
                for (int i = 0; i < simple.getCount(); i++) {
                    long id = simple.getHeaderId(i);
                    if (i == 0 || id != lastId) {
                        counts.add(0);
                    }
                    counts.set(counts.size() - 1, counts.get(counts.size() - 1) + 1);
                    lastId = id;
                }
            }
            int total = 0;
            for (int count : counts) {
                total += numColumns + (count + numColumns - 1) / numColumns * numColumns;
            }
            kinds = new int[total];
            sections = new int[total];
            origins = new int[total];
            sectionFirst = new int[counts.size()];
            int p = 0;
            int origin = 0;
            for (int s = 0; s < counts.size(); s++) {
                sectionFirst[s] = origin;
                int count = counts.get(s);
                int cells = numColumns + (count + numColumns - 1) / numColumns * numColumns;
                for (int c = 0; c < cells; c++, p++) {
                    sections[p] = s;
                    origins[p] = -1;
                    if (c == 0) {
                        kinds[p] = KIND_HEADER;
                    } else if (c >= numColumns && c < numColumns + count) {
                        kinds[p] = KIND_ITEM;
                        origins[p] = origin++;
                    } else {
                        kinds[p] = KIND_FILLER;
                    }
                }
            }
        }

        View getHeaderView(int section, View convertView, ViewGroup parent) {
            if (inner instanceof StickyGridHeadersBaseAdapter) {
                return ((StickyGridHeadersBaseAdapter) inner).getHeaderView(section, convertView, parent);
            }
            return ((StickyGridHeadersSimpleAdapter) inner).getHeaderView(sectionFirst[section], convertView, parent);
        }

        @Override
        public int getCount() {
            return kinds.length;
        }

        @Override
        public Object getItem(int position) {
            return kinds[position] == KIND_ITEM ? inner.getItem(origins[position]) : null;
        }

        @Override
        public long getItemId(int position) {
            return kinds[position] == KIND_ITEM ? inner.getItemId(origins[position]) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return kinds[position] == KIND_ITEM && inner.isEnabled(origins[position]);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (kinds[position] == KIND_HEADER) {
                return inner.getViewTypeCount();
            } else if (kinds[position] == KIND_FILLER) {
                return inner.getViewTypeCount() + 1;
            }
            return inner.getItemViewType(origins[position]);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (kinds[position] == KIND_HEADER) {
                HeaderCell cell = convertView instanceof HeaderCell
                        ? (HeaderCell) convertView : new HeaderCell(getContext());
                cell.setHeader(getHeaderView(sections[position], cell.getHeader(), parent));
                return cell;
            } else if (kinds[position] == KIND_FILLER) {
                FillerCell cell = convertView instanceof FillerCell
                        ? (FillerCell) convertView : new FillerCell(getContext());
                // Every section fills whole rows, so rows start at multiples of numColumns.
                cell.rowOffset = position % numColumns;
                return cell;
            }
            return inner.getView(origins[position], convertView, parent);
        }
    }
}
