/*
 * Adapter for a channel's list: MultiTypeAdapter does the binding, and this class adds a click on
 * the whole row. The click reports the adapter, the clicked view and the row's current position to
 * the listener, if one is set.
 */
package com.garrolia.topline.components.adv.channel;

import android.app.Activity;
import android.view.View;

import com.garrolia.library.entries.AdvResult;
import com.garrolia.library.holder.ViewHolders.BindingViewHolder;
import com.quanevik.appshelf.recycler.listener.ItemClickListener;
import com.quanevik.appshelf.ui.adapter.MultiTypeAdapter;

/**
 * 一个频道的新闻列表：新闻行(类型 0)与广告行(类型 1)，点击整行交给 ItemClickListener
 */
public class AdvAdapter extends MultiTypeAdapter<AdvResult.AdvInfo, BindingViewHolder> {

    /**
     * Null until setOnItemClickListener is called, so clicks before that do nothing.
     */
    private ItemClickListener itemClickListener;

    public AdvAdapter(Activity activity, String titleCode) {
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final BindingViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Each bind sets a new listener, which replaces the one left on a recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read when the click happens, not when the row was bound, so
                    // it stays right after items move. It is NO_POSITION while the row is being
                    // removed.
                    itemClickListener.onItemClick(AdvAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });
    }
}
