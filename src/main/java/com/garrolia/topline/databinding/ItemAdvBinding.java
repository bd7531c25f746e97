/*
 * Binds an advertisement list item from one AdvResult.AdvInfo. setAdvInfo stores the item, marks
 * bit 0x1 and requests a rebind. executeBindings then reads the title, author, date and three
 * thumbnail URLs and writes them into two layouts: an info row with small images, and a bottom row
 * with one large image. AdvFilters.hasImages picks which of those layouts is visible, and a
 * non-null image list shows the right-hand image block. Bit 0x2, set by invalidateAll, forces the
 * same full pass for the first bind.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.library.entries.AdvResult;
import com.garrolia.topline.R;

public
class ItemAdvBinding extends ViewDataBinding
{
	private static final ViewDataBinding.IncludedLayouts sIncludes
					= null;
	private static final SparseIntArray sViewsWithIds
					= new SparseIntArray();

	/**
	 * Views with only an id and no binding expression are found through this map; indices 14 to 16
	 * sit after the tagged views 0 to 13 in the 17-slot array passed to mapBindings.
	 */
	static
	{
		sViewsWithIds.put(R.id.ll_item, 14);
		sViewsWithIds.put(R.id.rl_left, 15);
		sViewsWithIds.put(R.id.ll_img, 16);
	}

	public final ImageView adImageLarge;
	public final ImageView adImageOne;
	public final ImageView adImageThree;
	public final ImageView adImageTwo;
	public final LinearLayout imgContainer;
	public final LinearLayout itemContainer;
	public final RelativeLayout rlLeft;
	public final RelativeLayout rlBottom;
	public final TextView titleBottom;
	private AdvResult.AdvInfo advInfo;
	private final LinearLayout llTop;
	private final LinearLayout llAdvInfo;
	private final TextView authorTop;
	private final TextView dateTop;
	private final TextView titleTop;
	private final RelativeLayout rlRight;
	private final TextView author;
	private final TextView date;


	public ItemAdvBinding(DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 0);

		// Views found by their binding tag have that tag cleared with setTag(null) below;
		// imgContainer, itemContainer and rlLeft are found by id and keep their tags.
		Object[] bindings = mapBindings(bindingComponent, view, 17, sIncludes, sViewsWithIds);
		this.adImageLarge = (ImageView) bindings[13];
		this.adImageLarge.setTag(null);
		this.adImageOne = (ImageView) bindings[4];
		this.adImageOne.setTag(null);
		this.adImageThree = (ImageView) bindings[6];
		this.adImageThree.setTag(null);
		this.adImageTwo = (ImageView) bindings[5];
		this.adImageTwo.setTag(null);
		this.imgContainer = (LinearLayout) bindings[16];
		this.itemContainer = (LinearLayout) bindings[14];
		this.llTop = (LinearLayout) bindings[0];
		this.llTop.setTag(null);
		this.llAdvInfo = (LinearLayout) bindings[1];
		this.llAdvInfo.setTag(null);
		this.authorTop = (TextView) bindings[11];
		this.authorTop.setTag(null);
		this.dateTop = (TextView) bindings[12];
		this.dateTop.setTag(null);
		this.titleTop = (TextView) bindings[2];
		this.titleTop.setTag(null);
		this.rlRight = (RelativeLayout) bindings[3];
		this.rlRight.setTag(null);
		this.author = (TextView) bindings[7];
		this.author.setTag(null);
		this.date = (TextView) bindings[8];
		this.date.setTag(null);
		this.rlLeft = (RelativeLayout) bindings[15];
		this.rlBottom = (RelativeLayout) bindings[9];
		this.rlBottom.setTag(null);
		this.titleBottom = (TextView) bindings[10];
		this.titleBottom.setTag(null);
		setRootTag(view);
        invalidateAll();
	}
	/**
	 * Set to 2 by invalidateAll in the constructor before any binding runs; bit 0x1 marks a new
	 * advInfo and 0x2 a full rebind.
	 */
	private long mDirtyFlags = -1L;


	public
	static ItemAdvBinding bind(View view, DataBindingComponent bindingComponent)
	{
		if ( !"layout/item_adv_0".equals(view.getTag()) )
		{
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}

		return new ItemAdvBinding(bindingComponent,  view);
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


	/**
	 * Takes the new item without comparing it to the old one, so setting the same object again
	 * still triggers a full rebind of all views.
	 */
	public
	void setAdvInfo(AdvResult.AdvInfo advInfo)
	{
		this.advInfo = advInfo;
		synchronized ( this )
		{
			mDirtyFlags |= 0x1L;
		}

		notifyPropertyChanged(1);
		super.requestRebind();
	}


	@Override
	protected
	void executeBindings()
	{
		long dirtyFlags = 0;
		// Flags are copied and cleared under the lock, so a setter called during binding sets a
		// fresh bit and schedules another pass instead of being lost.
		synchronized ( this )
		{
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}

		boolean hasImages = false;
		java.lang.String thumbnailPicS = null;
		java.lang.String thumbnailPicS2 = null;
		java.lang.String thumbnailPicS3 = null;
		java.lang.String newDate = null;
		java.util.List<AdvResult.AdvInfo.ImageDTOListBean> imageDTOList = null;
		java.lang.String title = null;
		java.lang.String authorName = null;
		int collectionHasItemsJavaLangObjectNullDefaultRlRightGONERlRightVISIBLE = 0;
		int advInfoVisibility = 0;
		int rlBottomVisibility = 0;
		int adImageLargeVisibility = 0;
		boolean collectionHasItems = false;

		if ( (dirtyFlags & 0x3L) != 0 )
		{
			// Both flags lead to the same work, so any change recomputes every value; hasImages is
			// called even when advInfo is null, and then all strings stay null and null is passed
			// to the texts and the image loader.
			hasImages =
							com.garrolia.topline.components.adv.logic.AdvFilters.hasImages(advInfo);

			if ( (dirtyFlags & 0x3L) != 0 )
			{
				if ( hasImages )
				{
					dirtyFlags |= 0x20L;
					dirtyFlags |= 0x80L;
				}
				else
				{
					dirtyFlags |= 0x10L;
					dirtyFlags |= 0x40L;
				}
			}

			if ( advInfo != null )
			{
				thumbnailPicS = advInfo.thumbnail_pic_s;
				thumbnailPicS2 = advInfo.thumbnail_pic_s2;
				thumbnailPicS3 = advInfo.thumbnail_pic_s3;
				newDate = advInfo.new_date;
				imageDTOList = advInfo.imageDTOList;
				title = advInfo.title;
				authorName = advInfo.author_name;
			}

			// Example: hasImages true hides the info row and shows the large image.
			advInfoVisibility = hasImages ? View.GONE : View.VISIBLE;
			// Only null hides rlRight: an empty imageDTOList still counts as having items, so a
			// list of size 0 leaves rlRight VISIBLE.
			collectionHasItems = (imageDTOList) != null;

			if ( (dirtyFlags & 0x3L) != 0 )
			{
				if ( collectionHasItems )
				{
					dirtyFlags |= 0x8L;
				}
				else
				{
					dirtyFlags |= 0x4L;
				}
			}

			collectionHasItemsJavaLangObjectNullDefaultRlRightGONERlRightVISIBLE =
							collectionHasItems ? View.VISIBLE : View.GONE;
			// Example: hasImages false gives rlBottom and adImageLarge GONE and llAdvInfo VISIBLE.
			rlBottomVisibility = hasImages ? View.VISIBLE : View.GONE;
			adImageLargeVisibility = hasImages ? View.VISIBLE : View.GONE;
		}
		if ( (dirtyFlags & 0x3L) != 0 )
		{
			this.adImageLarge.setVisibility(adImageLargeVisibility);
			com.garrolia.library.image.ImageLoader
							.load(this.adImageLarge, thumbnailPicS);
			com.garrolia.library.image.ImageLoader
							.load(this.adImageOne, thumbnailPicS);
			com.garrolia.library.image.ImageLoader
							.load(this.adImageThree, thumbnailPicS3);
			com.garrolia.library.image.ImageLoader
							.load(this.adImageTwo, thumbnailPicS2);
			this.llAdvInfo.setVisibility(advInfoVisibility);
			// Title, author and date go to both the top row and the bottom row, so whichever row
			// hasImages leaves visible shows the same text.
			android.databinding.adapters.TextViewBindingAdapter
							.setText(this.authorTop, authorName);
			android.databinding.adapters.TextViewBindingAdapter
							.setText(this.dateTop, newDate);
			android.databinding.adapters.TextViewBindingAdapter
							.setText(this.titleTop, title);
			this.rlRight.setVisibility(collectionHasItemsJavaLangObjectNullDefaultRlRightGONERlRightVISIBLE);
			android.databinding.adapters.TextViewBindingAdapter
							.setText(this.author, authorName);
			android.databinding.adapters.TextViewBindingAdapter
							.setText(this.date, newDate);
			this.rlBottom.setVisibility(rlBottomVisibility);
			android.databinding.adapters.TextViewBindingAdapter
							.setText(this.titleBottom, title);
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
