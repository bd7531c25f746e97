/*
 * Shows DeviceInfo entries, the hosts a LAN scan found, through one registered item provider, a
 * DeviceItemAdapter built on the context's LayoutInflater; every DeviceInfo reports item type 0.
 */
package com.garrolia.topline.components.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.garrolia.library.holder.ViewHolders.BindingViewHolder;
import com.garrolia.topline.components.model.DeviceItemAdapter;
import com.garrolia.topline.components.scan.DeviceInfo;
import com.quanevik.appshelf.ui.adapter.MultiTypeAdapter;

public class SectionHeaderAdapter extends MultiTypeAdapter<DeviceInfo, BindingViewHolder> {

    public SectionHeaderAdapter(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        addItemProvider(new DeviceItemAdapter(inflater));
    }
}
