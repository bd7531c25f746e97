/*
 * Row provider for the "add Wi-Fi" entry in a multi-type list. Every item it handles reports the
 * ITEM_ADD view type and uses the item_add_wifi layout. The row is static, so binding does nothing
 * with the item.
 */
package com.garrolia.topline.components.model;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.library.holder.ViewHolders.BindingViewHolder;
import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.topline.R;
import com.quanevik.appshelf.recycler.multitype.ItemSource;

public class AddWifiAdapter extends BaseItemAdapter<WifiInfoWrapper> {

    public AddWifiAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public int getItemViewType(ItemSource<WifiInfoWrapper, BindingViewHolder> source) {
        return WifiInfoWrapper.ITEM_ADD;
    }

    /**
     * Nothing to bind, because the layout alone supplies the content.
     */
    @Override
    public void onBindViewHolder(ItemSource<WifiInfoWrapper, BindingViewHolder> source, int position, BindingViewHolder holder) {
    }

    @Override
    public ViewDataBinding inflateItem(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_add_wifi, parent, false);
    }


}
