package com.garrolia.topline.components.adv.interaction;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class ChannelTouchCallback extends android.support.v7.widget.a.a_2.a_3 {
    private ChannelDragListener listener;

    public ChannelTouchCallback(ChannelDragListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public int a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int dragFlags;
        // 15 lets grid layouts move items in all four directions; 3 limits lists to up and down.
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            // 上下左右
            dragFlags = 15;
        } else {
            // 上下
            dragFlags = 3;
        }
        // Swipe is disabled, which is why the swipe handler below is empty.
        int swipeFlags = 0;
        return b(dragFlags, swipeFlags);
    }

    @Override
    public void a(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        // Moves between holders with different h() values are refused; only accepted moves reach
        // the listener.
        if (srcViewHolder.h() != targetViewHolder.h()) {
            return false;
        } else {
            if (listener != null) {
                listener.onItemMove(srcViewHolder.e(), targetViewHolder.e());
            }
        }

        return true;
    }
}
