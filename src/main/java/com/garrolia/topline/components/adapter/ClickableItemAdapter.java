/*
 * Backs a list of FunModel items with one registered item provider, a FunItemAdapter built from
 * the context's LayoutInflater and given the WifiFunctionDialog, so that provider draws the rows.
 */
package com.garrolia.topline.components.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.garrolia.library.holder.ViewHolders.BindingViewHolder;
import com.garrolia.topline.components.model.FunItemAdapter;
import com.garrolia.topline.components.model.FunModel;
import com.garrolia.topline.view.WifiFunctionDialog;
import com.quanevik.appshelf.ui.adapter.MultiTypeAdapter;

public class ClickableItemAdapter extends MultiTypeAdapter<FunModel, BindingViewHolder> {

    public ClickableItemAdapter(Context context, WifiFunctionDialog dialog) {
        LayoutInflater inflater = LayoutInflater.from(context);
        addItemProvider(new FunItemAdapter(inflater, dialog));
    }
}
