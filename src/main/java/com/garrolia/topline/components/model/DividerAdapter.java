/*
 * Row provider for the divider rows in the Wi-Fi list, reporting the ITEM_DIVIDER view type. The
 * item's wifiType chooses the label: the free-network text or the locked-network text.
 */
package com.garrolia.topline.components.model;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.library.holder.ViewHolders.BindingViewHolder;
import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.topline.R;
import com.garrolia.topline.databinding.ItemDividerBinding;
import com.garrolia.topline.utils.ResourceUtils;
import com.quanevik.appshelf.recycler.multitype.ItemSource;

public class DividerAdapter extends BaseItemAdapter<WifiInfoWrapper> {

    public DividerAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public int getItemViewType(ItemSource<WifiInfoWrapper, BindingViewHolder> source) {
        return WifiInfoWrapper.ITEM_DIVIDER;
    }

    @Override
    public void onBindViewHolder(ItemSource<WifiInfoWrapper, BindingViewHolder> source, int position, BindingViewHolder holder) {
        WifiInfoWrapper wrapper = source.getItem(position);

        ItemDividerBinding binding = (ItemDividerBinding) holder.getBinding();
        // Two separate checks rather than an else; a wifiType that matches neither leaves the
        // label text as the row showed it before.
        if (wrapper.wifiType == WifiInfoWrapper.TYPE_DIVIDER_FREE) {
            // Strings come through ResourceUtils, so no Context is needed here.
            binding.tvText.setText(ResourceUtils.getString(R.string.divider_free));
        }
        if (wrapper.wifiType == WifiInfoWrapper.TYPE_DIVIDER_LOCK) {
            binding.tvText.setText(ResourceUtils.getString(R.string.divider_lock));
        }
    }

    @Override
    public ViewDataBinding inflateItem(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_divider, parent, false);
    }


}
