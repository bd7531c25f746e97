package com.garrolia.topline.components.adv.interaction;

/**
 * 频道拖动回调
 */
public interface ChannelDragListener {
    /**
     * Called with the source and target positions each time a move is accepted.
     */
    void onItemMove(int fromPosition, int toPosition);

    void onDragStart(com.b.a.a.a.c_2 channelHolder);

}
