/*
 * Supplies the wifi row for a multi-type recycler list: it reports one fixed view type, inflates
 * the item_wifi data-binding layout, and on bind puts the wrapper at that position and a click
 * controller into the binding. onBindViewHolder casts the adapter to WifiListAdapter and the
 * holder's binding to ItemWifiBinding, so it only works when registered with that adapter and that
 * layout.
 */
package com.garrolia.topline.components.model;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.library.holder.ViewHolders.BindingViewHolder;
import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.topline.R;
import com.garrolia.topline.components.adapter.WifiListAdapter;
import com.garrolia.topline.components.wifi.connect.WifiItemController;
import com.garrolia.topline.databinding.ItemWifiBinding;
import com.quanevik.appshelf.recycler.multitype.ItemSource;

public class WifiItemProvider extends BaseItemAdapter<WifiInfoWrapper> {
    public WifiItemProvider(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public int getItemViewType(ItemSource<WifiInfoWrapper, BindingViewHolder> wifiListAdapter) {
        return WifiInfoWrapper.ITEM_INFO;
    }

    @Override
    public ViewDataBinding inflateItem(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_wifi, parent, false);
    }

    @Override
    public void onBindViewHolder(ItemSource<WifiInfoWrapper, BindingViewHolder> adapter, int position,
            BindingViewHolder holder) {
        WifiInfoWrapper data = adapter.getItem(position);
        ItemWifiBinding binding = (ItemWifiBinding) holder.getBinding();
        binding.setWifiInfo(data);
        // A new controller is built on every bind, each holding the adapter that called this
        // method.
        binding.setWifiListener(new WifiItemController((WifiListAdapter) adapter));
    }
}
