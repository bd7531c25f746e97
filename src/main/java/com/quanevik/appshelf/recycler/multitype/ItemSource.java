package com.quanevik.appshelf.recycler.multitype;

import android.support.v7.widget.RecyclerView;

/**
 * The items of a list, as its row providers see them.
 */
public interface ItemSource<T, VH extends RecyclerView.ViewHolder> {
    T getItem(int position);
}
