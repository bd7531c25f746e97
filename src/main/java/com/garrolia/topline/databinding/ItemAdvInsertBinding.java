/*
 * Binds an inserted ad item that can carry a downloadable app. advInfo (flag 0x10) drives the
 * images, the texts and which of four blocks shows, chosen by the ad's picture type. appInfo (flag
 * 0x20) supplies a RemoteState whose ObservableInt fields appState, progress and speed are
 * registered in observer slots 0 to 2. Their changes set flags 0x1, 0x2 and 0x4 through
 * onFieldChange and restyle the progress button without any setter call. executeBindings copies
 * the flags, computes only the groups whose masks match, then applies each group.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.library.download3.ButtonStyler;
import com.garrolia.library.download.AppStateTexts;
import com.garrolia.library.entries.AdvResult;
import com.garrolia.library.entries.AppInfo;
import com.garrolia.library.entries.RemoteState;
import com.garrolia.library.image.ImageLoader;
import com.garrolia.library.view.ButtonProgressBar;
import com.garrolia.topline.R;
import com.garrolia.topline.components.adv.logic.AdvFilters;
import com.garrolia.topline.handler.AppActionHelper;

import java.util.List;

public
class ItemAdvInsertBinding extends ViewDataBinding implements OnClickListener.Listener
{
	private static final ViewDataBinding.IncludedLayouts sIncludes
					= null;
	private static final SparseIntArray sViewsWithIds
					= new SparseIntArray();

	static
	{
		sViewsWithIds.put(R.id.fl_adv, 14);
		sViewsWithIds.put(R.id.tvEdit, 15);
		sViewsWithIds.put(R.id.fl_adv_one, 16);
		sViewsWithIds.put(R.id.ll_img, 17);
	}

	public final ButtonProgressBar btnProgress;
	public final FrameLayout flAdv;
	public final FrameLayout flAdvOne;
	public final ImageView ivThumb;
	public final ImageView ivBadge;
	public final ImageView ivCover;
	public final ImageView ivAdImage;
	public final ImageView ivLogo;
	public final LinearLayout llImg;
	public final RelativeLayout rlRoot;
	public final TextView tvEdit;
	public final TextView tvLabel;
	private AdvResult.AdvInfo advInfo;
	private AppInfo appInfo;
	private String source;
	private final LinearLayout llBottom;
	private final LinearLayout llInfo;
	private final TextView tvTitle;
	private final TextView tvSubtitle;
	private final RelativeLayout rlCta;
	private final TextView tvCta;
	private final View.OnClickListener clickListener;


	public ItemAdvInsertBinding(DataBindingComponent bindingComponent, View view) {
		// The 3 passed here is the number of observable slots used by updateRegistration: 0
		// appState, 1 progress, 2 speed.
		super(bindingComponent, view, 3);

		Object[] bindings = mapBindings(bindingComponent, view, 18, sIncludes, sViewsWithIds);
		this.btnProgress = (ButtonProgressBar) bindings[9];
		this.btnProgress.setTag(null);
		this.flAdv = (FrameLayout) bindings[14];
		this.flAdvOne = (FrameLayout) bindings[16];
		this.ivThumb = (ImageView) bindings[3];
		this.ivThumb.setTag(null);
		this.ivBadge = (ImageView) bindings[13];
		this.ivBadge.setTag(null);
		this.ivCover = (ImageView) bindings[5];
		this.ivCover.setTag(null);
		this.ivAdImage = (ImageView) bindings[7];
		this.ivAdImage.setTag(null);
		this.ivLogo = (ImageView) bindings[6];
		this.ivLogo.setTag(null);
		this.llImg = (LinearLayout) bindings[17];
		this.llBottom = (LinearLayout) bindings[0];
		this.llBottom.setTag(null);
		this.llInfo = (LinearLayout) bindings[1];
		this.llInfo.setTag(null);
		this.tvTitle = (TextView) bindings[12];
		this.tvTitle.setTag(null);
		this.tvSubtitle = (TextView) bindings[2];
		this.tvSubtitle.setTag(null);
		this.rlCta = (RelativeLayout) bindings[4];
		this.rlCta.setTag(null);
		this.tvCta = (TextView) bindings[8];
		this.tvCta.setTag(null);
		this.rlRoot = (RelativeLayout) bindings[10];
		this.rlRoot.setTag(null);
		this.tvEdit = (TextView) bindings[15];
		this.tvLabel = (TextView) bindings[11];
		this.tvLabel.setTag(null);
		setRootTag(view);
		// The generated callback forwards clicks to _internalCallbackOnClick with source id 1; it
		// is attached to btnProgress only on the first bind.
		this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
	}
	// dirty flags: 0x1 appState, 0x2 progress, 0x4 speed, 0x8 source, 0x10 advInfo, 0x20 appInfo, 0x40 initial bind
	private long mDirtyFlags = -1L;


	public
	static ItemAdvInsertBinding bind(View view, DataBindingComponent bindingComponent)
	{
		if ( !"layout/item_adv_insert_0".equals(view.getTag()) )
		{
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}

		return new ItemAdvInsertBinding(bindingComponent,  view);
	}


	/**
	 * Reached through onFieldChange for slot 0. ObservableInt reports its changes with field id 0,
	 * so only that id marks the state bit and returns true, which makes the base class schedule a
	 * rebind; any other id is ignored.
	 */
	private
	boolean onChangeAppState
	(ObservableInt appState, int fieldId)
	{
		switch ( fieldId )
		{
		case 0:
		{
			synchronized ( this )
			{
				mDirtyFlags |= 0x1L;
			}
			return true;
		}

		default:
			return false;
		}


	}


	/**
	 * Same pattern for slot 1, marking bit 0x2 so that only the progress value is re-applied.
	 */
	private
	boolean onChangeProgress
	(ObservableInt progress, int fieldId)
	{
		switch ( fieldId )
		{
		case 0:
		{
			synchronized ( this )
			{
				mDirtyFlags |= 0x2L;
			}
			return true;
		}

		default:
			return false;
		}


	}


	/**
	 * Slot 2; bit 0x4 is inside mask 0x65 only, so a speed change recomputes the state text but
	 * not the button style, enabled state or progress.
	 */
	private
	boolean onChangeSpeed
	(ObservableInt speed, int fieldId)
	{
		switch ( fieldId )
		{
		case 0:
		{
			synchronized ( this )
			{
				mDirtyFlags |= 0x4L;
			}
			return true;
		}

		default:
			return false;
		}


	}


	@Override
	public
	final void _internalCallbackOnClick(int sourceId, View view)
	{
		// Reads source and appInfo at click time rather than at the last bind, so a setSource or
		// setAppInfo call takes effect on the next click even before executeBindings runs.
		java.lang.String source = this.source;
		AppActionHelper
						.handleAppClick(view, appInfo, source);
	}


	public
	void setAdvInfo(AdvResult.AdvInfo advInfo)
	{
		this.advInfo = advInfo;
		synchronized ( this )
		{
			mDirtyFlags |= 0x10L;
		}

		notifyPropertyChanged(1);
		super.requestRebind();
	}


	public
	void setAppInfo(AppInfo appInfo)
	{
		this.appInfo = appInfo;
		synchronized ( this )
		{
			mDirtyFlags |= 0x20L;
		}

		notifyPropertyChanged(2);
		super.requestRebind();
	}


	/**
	 * Flag 0x8 is in none of executeBindings' masks, because source is read only by the click
	 * callback; the rebind requested here updates no view.
	 */
	public
	void setSource(String source)
	{
		this.source = source;
		synchronized ( this )
		{
			mDirtyFlags |= 0x8L;
		}

		notifyPropertyChanged(12);
		super.requestRebind();
	}


	@Override
	protected
	boolean onFieldChange
	(int localFieldId, Object object, int fieldId)
	{
		// localFieldId is the slot given to updateRegistration, and the cast matches the
		// ObservableInt registered there; unknown slots return false.
		switch ( localFieldId )
		{
		case 0:
			return onChangeAppState((ObservableInt) object, fieldId);
		case 1:
			return onChangeProgress((ObservableInt) object, fieldId);
		case 2:
			return onChangeSpeed((ObservableInt) object, fieldId);
		}
		return false;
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

		java.lang.String thumbnailPicS = null;
		int btnProgressVisibility = 0;
		// advInfo and appInfo are read once into locals so that one pass works on a single pair of
		// objects even if a setter runs meanwhile.
		AdvResult.AdvInfo advInfo = this.advInfo;
		AppInfo appInfo = this.appInfo;
		java.lang.String firstPicUrl = null;
		java.lang.String content = null;
		java.lang.String thumbnailPicS2 = null;
		java.lang.String thumbnailPicS3 = null;
		java.lang.String label = null;
		int rlCtaVisibility = 0;
		int ivThumbVisibility = 0;
		int rlRootVisibility = 0;
		int llInfoVisibility = 0;
		boolean enable = false;
		java.lang.String stateText = null;
		int stateCode = 0;
		int progressValue = 0;

		// Mask 0x50 is advInfo or the initial bind; with a null advInfo, picType stays 0 and all
		// strings stay null.
		if ( (dirtyFlags & 0x50L) != 0 )
		{
			List<java.lang.String> listPic_url = null;
			int picType = 0;
			if ( advInfo != null )
			{
				thumbnailPicS = advInfo.thumbnail_pic_s;
				listPic_url = advInfo.getPic_url();
				content = advInfo.getContent();
				thumbnailPicS2 = advInfo.thumbnail_pic_s2;
				thumbnailPicS3 = advInfo.thumbnail_pic_s3;
				label = advInfo.getLabel();
				picType = advInfo.getPic_type();
			}
			// hasNoApp decides whether btnProgress is shown; it is called even when advInfo is
			// null.
			boolean advNoApp = AdvFilters.hasNoApp(advInfo);

			if ( (dirtyFlags & 0x50L) != 0 )
			{
				if ( advNoApp )
				{
					dirtyFlags |= 0x1000L;
				}
				else
				{
					dirtyFlags |= 0x800L;
				}
			}
			// The first picture URL feeds both ivThumb and ivBadge; a null or empty list leaves it
			// null.
			if ( listPic_url != null && !listPic_url.isEmpty() )
			{
				firstPicUrl = listPic_url.get(0);
			}
			// Example: picType 2 shows rlRoot and hides llInfo, rlCta and ivThumb. picType 1 shows
			// ivThumb and llInfo, and picType 3 shows rlCta and llInfo. Any other value, including
			// 0 from a null advInfo, leaves only llInfo visible among the four.
			boolean appPicTypeNotTwo = picType != 2;
			boolean appPicTypeTwo = picType == 2;
			boolean appPicTypeOne = picType == 1;
			boolean appPicTypeThree = picType == 3;
			btnProgressVisibility = advNoApp ? View.GONE : View.VISIBLE;

			if ( (dirtyFlags & 0x50L) != 0 )
			{
				if ( appPicTypeNotTwo )
				{
					dirtyFlags |= 0x4000L;
				}
				else
				{
					dirtyFlags |= 0x2000L;
				}
			}

			if ( (dirtyFlags & 0x50L) != 0 )
			{
				if ( appPicTypeTwo )
				{
					dirtyFlags |= 0x10000L;
				}
				else
				{
					dirtyFlags |= 0x8000L;
				}
			}

			if ( (dirtyFlags & 0x50L) != 0 )
			{
				if ( appPicTypeOne )
				{
					dirtyFlags |= 0x400L;
				}
				else
				{
					dirtyFlags |= 0x200L;
				}
			}

			if ( (dirtyFlags & 0x50L) != 0 )
			{
				if ( appPicTypeThree )
				{
					dirtyFlags |= 0x100L;
				}
				else
				{
					dirtyFlags |= 0x80L;
				}
			}

			rlCtaVisibility = appPicTypeThree ? View.VISIBLE : View.GONE;
			ivThumbVisibility = appPicTypeOne ? View.VISIBLE : View.GONE;
			rlRootVisibility = appPicTypeTwo ? View.VISIBLE : View.GONE;
			llInfoVisibility = appPicTypeNotTwo ? View.VISIBLE : View.GONE;
		}

		// Mask 0x67 is any of the three observables, appInfo or the initial bind; remoteState is
		// re-read from appInfo here so that a replaced RemoteState is picked up.
		if ( (dirtyFlags & 0x67L) != 0 )
		{
			RemoteState remoteState = null;
			if ( appInfo != null )
			{
				// read appInfo.remoteState
				remoteState = appInfo.remoteState;
			}

			// Parsed as (flag check && remoteState != null) ? enable() : false, so enable is false
			// for a null remoteState and is only computed under mask 0x60, the same mask that
			// later applies it.
			enable = ((dirtyFlags & 0x60L) != 0) && (remoteState != null) ? remoteState.enable() : false;

			if ( (dirtyFlags & 0x65L) != 0 )
			{
				ObservableInt appState = null;
				ObservableInt speed = null;
				if ( remoteState != null )
				{
					appState = remoteState.appState;
					speed = remoteState.speed;
				}
				// Registering swaps the observed object in each slot, so listeners follow the
				// current RemoteState and a null drops the previous one; progress is registered
				// separately below because it needs mask 0x62.
				updateRegistration(0, appState);
				updateRegistration(2, speed);

				if ( appState != null )
				{
					stateCode = appState.get();
				}
				// A missing speed counts as 0, and stateCode stays 0 when appState is null.
				stateText = AppStateTexts.getStateText(stateCode, speed != null ? speed.get() : 0);
			}

			if ( (dirtyFlags & 0x62L) != 0 )
			{
				ObservableInt progress = null;
				if ( remoteState != null )
				{
					progress = remoteState.progress;
				}
				updateRegistration(1, progress);

				if ( progress != null )
				{
					progressValue = progress.get();
				}
			}
		}

		if ( (dirtyFlags & 0x50L) != 0 )
		{
			this.btnProgress.setVisibility(btnProgressVisibility);
			this.ivThumb.setVisibility(ivThumbVisibility);
			ImageLoader
							.load(this.ivThumb, firstPicUrl);
			ImageLoader
							.load(this.ivBadge, firstPicUrl);
			ImageLoader
							.load(this.ivCover, thumbnailPicS);
			ImageLoader
							.load(this.ivAdImage, thumbnailPicS3);
			ImageLoader
							.load(this.ivLogo, thumbnailPicS2);
			this.llInfo.setVisibility(llInfoVisibility);
			android.databinding.adapters.TextViewBindingAdapter
							.setText(this.tvTitle, label);
			android.databinding.adapters.TextViewBindingAdapter
							.setText(this.tvSubtitle, content);
			this.rlCta.setVisibility(rlCtaVisibility);
			android.databinding.adapters.TextViewBindingAdapter
							.setText(this.tvCta, label);
			this.rlRoot.setVisibility(rlRootVisibility);
			android.databinding.adapters.TextViewBindingAdapter
							.setText(this.tvLabel, content);
		}
		// Example: when only appState changes, dirtyFlags is 0x1, so the text (0x65) and style
		// (0x61) blocks run while setEnabled (0x60), the listener (0x40) and progress (0x62) are
		// skipped.
		if ( (dirtyFlags & 0x65L) != 0 )
		{
			ButtonStyler.setButtonText(this.btnProgress, stateText);
		}
		if ( (dirtyFlags & 0x60L) != 0 )
		{
			this.btnProgress.setEnabled(enable);
		}
		// The click listener never changes, so it is attached only on the initial bind.
		if ( (dirtyFlags & 0x40L) != 0 )
		{
			this.btnProgress.setOnClickListener(this.clickListener);
		}
		if ( (dirtyFlags & 0x61L) != 0 )
		{
			ButtonStyler.applyStateStyle(
							this.btnProgress, stateCode);
		}
		if ( (dirtyFlags & 0x62L) != 0 )
		{
			ButtonStyler.setButtonProgress(
							this.btnProgress, progressValue);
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
			// 64 is 0x40, the initial-bind bit; every mask in executeBindings includes it, so the
			// first pass sets every view.
			mDirtyFlags = 64;
		}

		requestRebind();
	}


}
