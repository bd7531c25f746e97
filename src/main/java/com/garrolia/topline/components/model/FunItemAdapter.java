/*
 * Row provider for the function entries shown in WifiFunctionDialog, with every row reporting view
 * type 0. Each FunModel is bound to the item_fun layout, and the dialog itself is set as the row's
 * click listener, so clicks go back to the dialog.
 */
package com.garrolia.topline.components.model;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.library.holder.ViewHolders.BindingViewHolder;
import com.garrolia.topline.R;
import com.garrolia.topline.databinding.ItemFunBinding;
import com.garrolia.topline.view.WifiFunctionDialog;
import com.quanevik.appshelf.recycler.multitype.ItemSource;

public class FunItemAdapter extends BaseItemAdapter<FunModel> {

    /**
     * The same dialog instance serves as the click listener for every row.
     */
    private WifiFunctionDialog funView;

    public FunItemAdapter(LayoutInflater inflater, WifiFunctionDialog funView) {
        super(inflater);
        this.funView = funView;
    }

    @Override
    public int getItemViewType(ItemSource<FunModel, BindingViewHolder> source) {
        return 0;
    }

    @Override
    public void onBindViewHolder(ItemSource<FunModel, BindingViewHolder> source, int position, BindingViewHolder holder) {
        FunModel item = source.getItem(position);
        ItemFunBinding binding = (ItemFunBinding) holder.getBinding();
        binding.setFunItem(item);
        binding.setClickListener(funView);
    }

    @Override
    public ViewDataBinding inflateItem(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_fun, parent, false);
    }

}
