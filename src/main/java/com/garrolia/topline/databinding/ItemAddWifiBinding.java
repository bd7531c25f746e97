/*
 * Binds the add-Wi-Fi list item. On the first bind, the root RelativeLayout gets a click listener
 * that passes the clicked view to WifiItemController.openAddWifi. There are no bound variables, so
 * bit 0x1 of mDirtyFlags, set by invalidateAll, is the only flag, and it only triggers this
 * one-time wiring.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.garrolia.topline.components.wifi.connect.WifiItemController;

public
class ItemAddWifiBinding extends ViewDataBinding
{
	private static final ViewDataBinding.IncludedLayouts sIncludes
					= null;
	private static final SparseIntArray sViewsWithIds
					= null;
	// views
	private final RelativeLayout root;
	private ClickListener clickListener;


	public ItemAddWifiBinding(DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 0);

		Object[] bindings = mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds);
		this.root = (RelativeLayout) bindings[0];
		this.root.setTag(null);
		setRootTag(view);
        invalidateAll();
	}
	/**
	 * Starts at -1 (all bits set), but the constructor's invalidateAll overwrites it with 1 before
	 * any binding runs.
	 */
	private long mDirtyFlags = -1L;


	public
	static ItemAddWifiBinding bind(View view, DataBindingComponent bindingComponent)
	{
		// Rejects views not inflated from item_add_wifi, whose root tag must be exactly this
		// string; a null tag also fails the equals check and throws.
		if ( !"layout/item_add_wifi_0".equals(view.getTag()) )
		{
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}

		return new ItemAddWifiBinding(bindingComponent,  view);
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

		if ( (dirtyFlags & 0x1L) != 0 )
		{
			// The listener is created once and then reused, so repeated full invalidations keep
			// attaching the same instance.
			this.root
							.setOnClickListener(clickListener == null ? clickListener = new ClickListener() : clickListener);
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
			mDirtyFlags = 1;
		}

		requestRebind();
	}


	public
	static class ClickListener implements View.OnClickListener
	{
		@Override
		public
		void onClick(View view)
		{
			WifiItemController.openAddWifi(view);
		}
	}


}
