package com.dorvarel.ui.view.dragRecyclerView;

/**
 * Callbacks for moving an item to a new position and for removing it.
 */
public interface ItemTouchHelperAdapter {

    /**
     * 排序调用
     *
     * @param fromPosition
     * @param toPosition
     * @return
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 拖曳掉线调用
     *
     * @param position
     */
    void onItemDismiss(int position);
}
