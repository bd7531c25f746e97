/*
 * Receives each accepted move between adapter positions and each request to start dragging a
 * holder.
 */
package com.garrolia.topline.components.adv.interaction;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 频道拖动回调
 */
public interface ChannelDragListener {
    void onItemMove(int fromPosition, int toPosition);

    void onDragStart(BaseViewHolder channelHolder);

}
