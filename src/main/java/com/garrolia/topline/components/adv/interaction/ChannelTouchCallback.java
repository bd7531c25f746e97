/*
 * Lets a RecyclerView drag items but never swipe them, and passes each accepted move to a
 * ChannelDragListener. Long-press dragging is off, so a drag starts only when code calls
 * startDrag. In a grid or staggered grid an item may move in all four directions; in any other
 * layout it moves only up and down.
 */
package com.garrolia.topline.components.adv.interaction;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ChannelTouchCallback extends ItemTouchHelper.Callback {
    private ChannelDragListener listener;

    public ChannelTouchCallback(ChannelDragListener listener) {
        this.listener = listener;
    }

    /**
     * Off so that a long press does not begin a drag; the listener's owner starts drags itself
     * through ItemTouchHelper.startDrag.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int dragFlags;
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            // 上下左右
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            // 上下
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Zero swipe flags match isItemViewSwipeEnabled, so no swipe gesture is offered.
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        // Moves between holders with different view types are refused; only accepted moves reach
        // the listener.
        if (srcViewHolder.getItemViewType() != targetViewHolder.getItemViewType()) {
            return false;
        } else {
            if (listener != null) {
                listener.onItemMove(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
            }
        }

        // True tells ItemTouchHelper the holder now sits at the target's position; this is
        // returned even when no listener is set.
        return true;
    }
}
