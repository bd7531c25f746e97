/*
 * Binds a channel list item from a ModelContainer.ChannelItem. The title and subtitle go to two
 * TextViews, and flContainer is shown only when AdvFilters.isMyChannel accepts the item.
 * setChannelItem marks bit 0x1 and invalidateAll sets bit 0x2, and executeBindings treats either
 * bit the same way under mask 0x3. No observables are registered, so later changes inside the item
 * show only after setChannelItem or invalidateAll is called again.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.topline.components.model.ModelContainer;

public
class ItemChannelMyBinding extends ViewDataBinding
{
	private static final ViewDataBinding.IncludedLayouts sIncludes
					= null;
	private static final SparseIntArray sViewsWithIds
					= null;
	public final FrameLayout flContainer;
	public final TextView tvTitle;
	public final TextView tvSubtitle;
	private ModelContainer.ChannelItem channelItem;
	private final LinearLayout llContent;


	public ItemChannelMyBinding(DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 0);

		// All four views carry binding tags, indices 0 to 3, so each has its tag cleared below.
		Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
		this.flContainer = (FrameLayout) bindings[2];
		this.flContainer.setTag(null);
		this.llContent = (LinearLayout) bindings[0];
		this.llContent.setTag(null);
		this.tvTitle = (TextView) bindings[3];
		this.tvTitle.setTag(null);
		this.tvSubtitle = (TextView) bindings[1];
		this.tvSubtitle.setTag(null);
		setRootTag(view);
        invalidateAll();
	}
	/**
	 * Overwritten with 2 by invalidateAll in the constructor, so the -1 start value never reaches
	 * executeBindings.
	 */
	private long mDirtyFlags = -1L;


	public
	static ItemChannelMyBinding bind(View view, DataBindingComponent bindingComponent)
	{
		if ( !"layout/item_channel_my_0".equals(view.getTag()) )
		{
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}

		return new ItemChannelMyBinding(bindingComponent,  view);
	}


	/**
	 * Each call sets bit 0x1 even for the same item, so the next pass rewrites all three views.
	 */
	public
	void setChannelItem(ModelContainer.ChannelItem channelItem)
	{
		this.channelItem = channelItem;
		synchronized ( this )
		{
			mDirtyFlags |= 0x1L;
		}

		notifyPropertyChanged(9);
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

		boolean myChannel = false;
		com.garrolia.topline.components.model.ModelContainer.ChannelItem channelItem = this.channelItem;
		java.lang.String channelItemSubtitle = null;
		int myChannelVISIBLEGONE = 0;
		java.lang.String channelItemTitle = null;

		if ( (dirtyFlags & 0x3L) != 0 )
		{
			// With a null item, both strings stay null and the text adapter applies null to the
			// TextViews.
			if ( channelItem != null )
			{
				// read channelItem.getSubtitle()
				channelItemSubtitle = channelItem.getSubtitle();
				// read channelItem.getTitle()
				channelItemTitle = channelItem.getTitle();
			}
			// isMyChannel also receives null when no item is set; its result alone sets
			// flContainer to VISIBLE or GONE.
			myChannel =
							com.garrolia.topline.components.adv.logic.AdvFilters.isMyChannel(channelItem);

			if ( (dirtyFlags & 0x3L) != 0 )
			{
				if ( myChannel )
				{
					dirtyFlags |= 0x8L;
				}
				else
				{
					dirtyFlags |= 0x4L;
				}
			}

			myChannelVISIBLEGONE = myChannel ? View.VISIBLE : View.GONE;
		}
		if ( (dirtyFlags & 0x3L) != 0 )
		{
			this.flContainer.setVisibility(myChannelVISIBLEGONE);
			android.databinding.adapters.TextViewBindingAdapter
							.setText(this.tvTitle, channelItemTitle);
			android.databinding.adapters.TextViewBindingAdapter
							.setText(this.tvSubtitle, channelItemSubtitle);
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
			mDirtyFlags = 2;
		}

		requestRebind();
	}


}
