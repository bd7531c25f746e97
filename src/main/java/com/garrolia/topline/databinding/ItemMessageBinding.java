/*
 * Binds one list row from a MessageResponse.TipListBean: tag text from
 * AdvFilters.formatStartTime(), title, content text or picture, and an action text with its
 * divider that appears only when AdvFilters.hasIntentType() holds. Clicks on the action text go to
 * AppActionHelper with the tip current at click time. setTipItem() sets bit 1 and invalidateAll()
 * sets bit 2; every view update runs under mask 3, while the click listener is attached only under
 * bit 2.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.library.entries.MessageResponse;
import com.garrolia.library.image.ImageLoader;
import com.garrolia.topline.R;
import com.garrolia.topline.components.adv.logic.AdvFilters;
import com.garrolia.topline.handler.AppActionHelper;

public class ItemMessageBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * The only variable; it is read again when the action text is clicked, so a new tip takes
     * effect for clicks without a rebind.
     */
    private MessageResponse.TipListBean tipItem;
    // Bit set of bindings that still have to be applied
    private long dirtyFlags = -1L;
    public final ImageView ivNew;
    public final ImageView ivPicture;
    public final ImageView ivUpdated;
    public final LinearLayout itemLayout;
    private final View.OnClickListener actionClickCallback;
    private final LinearLayout rootLayout;
    private final TextView tvAction;
    private final TextView tvContent;
    private final TextView tvTag;
    public final TextView tvTitle;
    private final View actionDivider;

    static {
        // These three views carry no bound values and are found by ID in slots 7 to 9; slots 1 to
        // 6 are located by tag and have their tags cleared in the constructor.
        viewIds.put(R.id.iv_new, 7);
        viewIds.put(R.id.iv_updated, 8);
        viewIds.put(R.id.ll_item, 9);
    }

    public ItemMessageBinding(DataBindingComponent component, View view) {
        super(component, view, 0);
        Object[] views = mapBindings(component, view, 10, includes, viewIds);
        ivNew = (ImageView) views[7];
        ivPicture = (ImageView) views[3];
        ivPicture.setTag(null);
        ivUpdated = (ImageView) views[8];
        itemLayout = (LinearLayout) views[9];
        rootLayout = (LinearLayout) views[0];
        rootLayout.setTag(null);
        tvTag = (TextView) views[1];
        tvTag.setTag(null);
        tvContent = (TextView) views[4];
        tvContent.setTag(null);
        actionDivider = (View) views[5];
        actionDivider.setTag(null);
        tvAction = (TextView) views[6];
        tvAction.setTag(null);
        tvTitle = (TextView) views[2];
        tvTitle.setTag(null);
        setRootTag(view);
        // Built before invalidateAll() so the first pass can attach it to the action text.
        actionClickCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public static ItemMessageBinding bind(View view, DataBindingComponent component) {
        if ("layout/item_message_0".equals(view.getTag())) {
            return new ItemMessageBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    // Called by the generated click listener of the action text
    @Override
    public final void _internalCallbackOnClick(int position, View view) {
        AppActionHelper.handleTipClick(view, tipItem);
    }

    public void setTipItem(MessageResponse.TipListBean tipItem) {
        this.tipItem = tipItem;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int i) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taken and cleared under the lock so a setTipItem() during the pass schedules another
        // pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String tipItemTag = null;
        String tipItemPic = null;
        String tipItemContent = null;
        MessageResponse.TipListBean tipItem = this.tipItem;
        int contentVisibility = 0;
        int actionVisibility = 0;
        int pictureVisibility = 0;
        String tipItemTitle = null;
        if ((dirtyFlags & 3) != 0) {
            // tipItem goes to AdvFilters as is, including null; only the getter calls below are
            // guarded.
            tipItemTag = AdvFilters.formatStartTime(tipItem);
            boolean hasContent = AdvFilters.hasContent(tipItem);
            boolean hasIntentType = AdvFilters.hasIntentType(tipItem);
            if ((dirtyFlags & 3) != 0) {
                if (hasContent) {
                    dirtyFlags = (dirtyFlags | 8) | 128;
                } else {
                    dirtyFlags = (dirtyFlags | 4) | 64;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (hasIntentType) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            // With a null tip the picture URL, content and title stay null and are written as
            // null.
            if (tipItem != null) {
                tipItemPic = tipItem.getPic();
                tipItemContent = tipItem.getContent();
                tipItemTitle = tipItem.getTitle();
            }
            // Content and picture are mutually exclusive: content present shows tvContent and
            // hides ivPicture, and the reverse otherwise.
            contentVisibility = hasContent ? View.VISIBLE : View.GONE;
            pictureVisibility = hasContent ? View.GONE : View.VISIBLE;
            // Divider and action text share one visibility. Example: a tip with content but no
            // intent type gives tvContent VISIBLE, ivPicture GONE, and divider and tvAction GONE.
            actionVisibility = hasIntentType ? View.VISIBLE : View.GONE;
        }
        if ((3 & dirtyFlags) != 0) {
            this.ivPicture.setVisibility(pictureVisibility);
            // The picture is loaded even when it is hidden by the visibility set just above.
            ImageLoader.load(ivPicture, tipItemPic);
            TextViewBindingAdapter.setText(tvTag, tipItemTag);
            TextViewBindingAdapter.setText(tvContent, tipItemContent);
            this.tvContent.setVisibility(contentVisibility);
            this.actionDivider.setVisibility(actionVisibility);
            this.tvAction.setVisibility(actionVisibility);
            TextViewBindingAdapter.setText(tvTitle, tipItemTitle);
        }
        // Only bit 2 from invalidateAll() attaches the listener; setTipItem() alone leaves it
        // untouched.
        if ((2 & dirtyFlags) != 0) {
            this.tvAction.setOnClickListener(actionClickCallback);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            pending = this.dirtyFlags != 0;
        }
        return pending;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone also satisfies mask 3, so a full invalidation refreshes every view as
            // well as the listener.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }
}
