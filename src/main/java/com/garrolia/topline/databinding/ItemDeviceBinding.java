/*
 * Binds a LAN device row from a DeviceInfo: icon resource, nickname, IP string, remarks text and
 * remarks text colour. setDeviceInfo marks bit 0x1 and requests a rebind. invalidateAll sets 0x2,
 * which refreshes the views and, only on that initial pass, attaches the click listener to
 * tvRemarks. A click hands the view and the DeviceInfo held at that moment to
 * LanDeviceRenamer.startRename.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.topline.components.scan.DeviceInfo;

public
class ItemDeviceBinding extends ViewDataBinding implements OnClickListener.Listener
{
	private static final ViewDataBinding.IncludedLayouts sIncludes
					= null;
	private static final SparseIntArray sViewsWithIds
					= null;
	public final ImageView ivIcon;
	private final RelativeLayout rlRoot;
	private final TextView tvNickName;
	private final TextView tvIp;
	private final TextView tvRemarks;
	private final View.OnClickListener clickListener;
	private DeviceInfo deviceInfo;


	public ItemDeviceBinding(DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 0);

		// Five tagged views fill indices 0 to 4 and no view is looked up by id, so sViewsWithIds
		// stays null.
		Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
		this.ivIcon = (ImageView) bindings[1];
		this.ivIcon.setTag(null);
		this.rlRoot = (RelativeLayout) bindings[0];
		this.rlRoot.setTag(null);
		this.tvNickName = (TextView) bindings[2];
		this.tvNickName.setTag(null);
		this.tvIp = (TextView) bindings[3];
		this.tvIp.setTag(null);
		this.tvRemarks = (TextView) bindings[4];
		this.tvRemarks.setTag(null);
		setRootTag(view);
		// Created after the views are mapped and before invalidateAll, so it exists when the first
		// executeBindings attaches it.
		this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
	}
	private long mDirtyFlags = -1L;


	public
	static ItemDeviceBinding bind(View view, DataBindingComponent bindingComponent)
	{
		if ( !"layout/item_device_0".equals(view.getTag()) )
		{
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}

		return new ItemDeviceBinding(bindingComponent,  view);
	}


	@Override
	public
	final void _internalCallbackOnClick(int sourceId, View view)
	{
		// Uses the current field, so a row rebound to another device renames the new one; if
		// setDeviceInfo was never called, null is passed.
		com.garrolia.topline.components.wifi.connect.LanDeviceRenamer
						.startRename(view, deviceInfo);
	}


	public
	void setDeviceInfo(DeviceInfo deviceInfo)
	{
		this.deviceInfo = deviceInfo;
		synchronized ( this )
		{
			mDirtyFlags |= 0x1L;
		}

		notifyPropertyChanged(7);
		super.requestRebind();
	}


	@Override
	protected
	boolean onFieldChange
	(int localFieldId, Object object, int fieldId)
	{
		switch ( localFieldId )
		{
		default:
			return false;
		}
	}


	@Override
	protected
	void executeBindings()
	{
		long dirtyFlags = 0;
		synchronized ( this )
		{
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}

		// Read once into a local so that one pass uses a single DeviceInfo throughout.
		DeviceInfo deviceInfo = this.deviceInfo;
		java.lang.String deviceInfoRemarks = null;
		java.lang.String deviceInfoGetIpStr = null;
		java.lang.String deviceInfoNickName = null;
		int deviceInfoTextColor = 0;
		int deviceInfoIcon = 0;

		if ( (dirtyFlags & 0x3L) != 0 )
		{
			// With a null deviceInfo, the icon resource and text colour stay 0 and the texts stay
			// null; colour 0 as an ARGB int is fully transparent.
			if ( deviceInfo != null )
			{
				// read deviceInfo.remarks
				deviceInfoRemarks = deviceInfo.remarks;
				// read deviceInfo.getIpStr()
				deviceInfoGetIpStr = deviceInfo.getIpStr();
				// read deviceInfo.nickName
				deviceInfoNickName = deviceInfo.nickName;
				// read deviceInfo.textColor
				deviceInfoTextColor = deviceInfo.textColor;
				// read deviceInfo.getIcon()
				deviceInfoIcon = deviceInfo.getIcon();
			}
		}
		if ( (dirtyFlags & 0x3L) != 0 )
		{
			com.garrolia.topline.image.ImageLoader
							.setImageRes(this.ivIcon, deviceInfoIcon);
			android.databinding.adapters.TextViewBindingAdapter
							.setText(this.tvNickName, deviceInfoNickName);
			android.databinding.adapters.TextViewBindingAdapter
							.setText(this.tvIp, deviceInfoGetIpStr);
			android.databinding.adapters.TextViewBindingAdapter
							.setText(this.tvRemarks, deviceInfoRemarks);
			this.tvRemarks
							.setTextColor(deviceInfoTextColor);
		}
		// Only the initial-bind bit attaches the listener. setDeviceInfo alone (0x1) skips this,
		// since the listener reads deviceInfo when clicked.
		if ( (dirtyFlags & 0x2L) != 0 )
		{
			this.tvRemarks.setOnClickListener(this.clickListener);
		}
	}


	@Override
	public
	boolean hasPendingBindings()
	{
		synchronized ( this )
		{
			if ( mDirtyFlags != 0 )
			{
				return true;
			}
		}

		return false;
	}


	public
	void invalidateAll()
	{
		synchronized ( this )
		{
			// 2 is the initial-bind bit, tested by the listener block and included in mask 0x3, so
			// the first pass sets every view.
			mDirtyFlags = 2;
		}

		requestRebind();
	}


}
