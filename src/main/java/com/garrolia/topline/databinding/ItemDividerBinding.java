/*
 * Holds the views of a divider row: the root LinearLayout, found by its binding tag, and tvText,
 * found by the id R.id.tv. It binds no variables and observes nothing, so executeBindings only
 * clears the dirty flag that invalidateAll sets.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.topline.R;

public
class ItemDividerBinding extends ViewDataBinding
{
	private static final ViewDataBinding.IncludedLayouts sIncludes
					= null;
	private static final SparseIntArray sViewsWithIds
					= new SparseIntArray();

	static
	{
		// Index 1 places tvText after the tagged root at 0 in the two-slot array passed to
		// mapBindings; id-mapped views keep their tags, so tvText gets no setTag(null).
		sViewsWithIds.put(R.id.tv, 1);
	}

	public final TextView tvText;
	private final LinearLayout llRoot;


	public ItemDividerBinding(DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 0);

		Object[] bindings = mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds);
		this.llRoot = (LinearLayout) bindings[0];
		this.llRoot.setTag(null);
		this.tvText = (TextView) bindings[1];
		setRootTag(view);
        invalidateAll();
	}
	private long mDirtyFlags = -1L;


	public
	static ItemDividerBinding bind(View view, DataBindingComponent bindingComponent)
	{
		if ( !"layout/item_divider_0".equals(view.getTag()) )
		{
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}

		return new ItemDividerBinding(bindingComponent,  view);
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
		// Clearing the flags is the whole job here; after it, hasPendingBindings returns false
		// until invalidateAll sets bit 0x1 again.
		long dirtyFlags = 0;
		synchronized ( this )
		{
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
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


}
