/*
 * Adds rows of several types to LoadMoreAdapter. Each item's getItemType picks a provider from a
 * SparseArray, and the adapter passes itself as the ItemSource to that provider's create and bind
 * calls.
 */
package com.quanevik.appshelf.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.quanevik.appshelf.recycler.LoadMoreAdapter;
import com.quanevik.appshelf.recycler.multitype.ItemSource;
import com.quanevik.appshelf.recycler.multitype.ItemViewProvider;
import com.quanevik.appshelf.recycler.multitype.MultiTypeItem;

/**
 * A list whose rows are drawn by the provider registered for each item's type.
 */
public class MultiTypeAdapter<T extends MultiTypeItem, VH extends RecyclerView.ViewHolder>
        extends LoadMoreAdapter<T, VH> implements ItemSource<T, VH> {
    private final SparseArray<ItemViewProvider<T, VH>> providers = new SparseArray<>();

    public void addItemProvider(ItemViewProvider provider) {
        // Keyed by the type the provider reports; a second provider with the same type replaces
        // the first.
        providers.put(provider.getItemViewType(this), provider);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType();
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // For a view type with no registered provider, get returns null and this call throws.
        return (VH) providers.get(viewType).onCreateViewHolder(this, parent);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        providers.get(getItemViewType(position)).onBindViewHolder(this, position, holder);
    }
}
