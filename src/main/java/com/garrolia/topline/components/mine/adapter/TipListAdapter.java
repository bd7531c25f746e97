/*
 * Multi-type adapter for MessageResponse.TipListBean rows that registers a single
 * MessageItemAdapter provider when constructed.
 */
package com.garrolia.topline.components.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.garrolia.library.entries.MessageResponse;
import com.garrolia.library.holder.ViewHolders.BindingViewHolder;
import com.garrolia.topline.components.model.MessageItemAdapter;
import com.quanevik.appshelf.ui.adapter.MultiTypeAdapter;

public class TipListAdapter extends MultiTypeAdapter<MessageResponse.TipListBean, BindingViewHolder> {
    private Context context;
    private int width;
    private int height;

    public TipListAdapter(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
        // The provider gets an inflater built from the context plus the width and height the
        // caller passed, which are also kept in fields.
        MessageItemAdapter messageItemAdapter = new MessageItemAdapter(LayoutInflater.from(context), context, width, height);
        addItemProvider(messageItemAdapter);
    }
}
