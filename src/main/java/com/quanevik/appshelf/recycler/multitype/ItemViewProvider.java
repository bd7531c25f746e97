package com.quanevik.appshelf.recycler.multitype;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Creates and binds the rows of one view type of a multi-type list.
 */
public interface ItemViewProvider<T, VH extends RecyclerView.ViewHolder> {
    int getItemViewType(ItemSource<T, VH> source);

    RecyclerView.ViewHolder onCreateViewHolder(ItemSource<T, VH> source, ViewGroup parent);

    void onBindViewHolder(ItemSource<T, VH> source, int position, VH holder);
}
