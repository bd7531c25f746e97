/*
 * Row provider for scanned devices. Each DeviceInfo is handed whole to the item_device binding,
 * which fills the row, and every row reports view type 0. Creation goes through BaseItemAdapter,
 * so this class only supplies the layout and the bind step.
 */
package com.garrolia.topline.components.model;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.library.holder.ViewHolders.BindingViewHolder;
import com.garrolia.topline.R;
import com.garrolia.topline.components.scan.DeviceInfo;
import com.garrolia.topline.databinding.ItemDeviceBinding;
import com.quanevik.appshelf.recycler.multitype.ItemSource;

public class DeviceItemAdapter extends BaseItemAdapter<DeviceInfo> {

    public DeviceItemAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public int getItemViewType(ItemSource<DeviceInfo, BindingViewHolder> source) {
        return 0;
    }

    @Override
    public void onBindViewHolder(ItemSource<DeviceInfo, BindingViewHolder> source, int position, BindingViewHolder holder) {
        DeviceInfo item = source.getItem(position);
        ItemDeviceBinding binding = (ItemDeviceBinding) holder.getBinding();
        // The layout's binding expressions read the device fields, so no views are set by hand.
        binding.setDeviceInfo(item);
    }

    @Override
    public ViewDataBinding inflateItem(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_device, parent, false);
    }

}
