/*
 * Shared base for the list row providers. It turns the provider's create call into a data-binding
 * inflate wrapped in a BindingViewHolder, and leaves the view type and the bind step to
 * subclasses. Control runs from onCreateViewHolder to createViewHolder, then to the subclass's
 * inflateItem, then to the onViewHolderCreated hook.
 */
package com.garrolia.topline.components.model;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.library.holder.ViewHolders.BindingViewHolder;
import com.quanevik.appshelf.recycler.multitype.ItemSource;
import com.quanevik.appshelf.recycler.multitype.ItemViewProvider;
import com.quanevik.appshelf.recycler.multitype.MultiTypeItem;

public abstract class BaseItemAdapter<T extends MultiTypeItem> implements ItemViewProvider<T, BindingViewHolder> {

    private LayoutInflater inflater;

    public BaseItemAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public abstract ViewDataBinding inflateItem(LayoutInflater inflater, ViewGroup parent);

    /**
     * Final, so subclasses cannot change this order and customize only through inflateItem and the
     * hook.
     */
    public final BindingViewHolder createViewHolder(ItemSource<T, BindingViewHolder> source, ViewGroup parent) {
        ViewDataBinding binding = inflateItem(inflater, parent);
        BindingViewHolder holder = new BindingViewHolder(binding);
        onViewHolderCreated(source, holder);
        return holder;
    }

    /**
     * Empty by default, and runs once for each new holder, before any bind.
     */
    protected void onViewHolderCreated(ItemSource<T, BindingViewHolder> source, BindingViewHolder holder) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ItemSource source, ViewGroup parent) {
        return createViewHolder(source, parent);
    }
}
