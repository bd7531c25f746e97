package com.quanevik.appshelf.recycler;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter whose items arrive page by page.
 */
public abstract class LoadMoreAdapter<D, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<D> items = new ArrayList<>();
    private boolean loadMoreEnabled = true;

    public List<D> getItems() {
        return items;
    }

    public D getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends the list, or replaces the items with it, and returns the position of its first item.
     */
    public int addData(boolean append, List<D> list) {
        if (!append) {
            items.clear();
        }
        int start = items.size();
        if (list != null) {
            items.addAll(list);
        }
        notifyItemsChanged();
        return start;
    }

    public void setData(List<D> list) {
        addData(false, list);
    }

    /**
     * With load-more off the list asks for no further page when scrolled to its end.
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void notifyItemsChanged() {
        notifyDataSetChanged();
    }
}
