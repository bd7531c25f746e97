/*
 * Binds one list item: its icon and title come from a FunModel, and a click on the whole row goes
 * to WifiActionHandler together with the current item and WifiFunctionDialog. setFunItem() sets
 * bit 1, setClickListener() bit 2 and invalidateAll() bit 4; executeBindings() rewrites icon and
 * title under mask 5 and attaches the row's click callback only under bit 4. All three views are
 * located by tag, as viewIds is null.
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

import com.garrolia.topline.image.ImageLoader;
import com.garrolia.topline.components.model.FunModel;
import com.garrolia.topline.components.wifi.connect.WifiActionHandler;
import com.garrolia.topline.view.WifiFunctionDialog;

public class ItemFunBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Null because no view is looked up by ID; mapBindings() finds all three slots by tag.
     */
    private static final SparseIntArray viewIds = null;
    private FunModel funItem;
    private WifiFunctionDialog clickListener;
    // Bit set of bindings that still have to be applied
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;
    private final ImageView iconView;
    private final TextView titleView;
    /**
     * One generated listener with callback id 1 that forwards row clicks to
     * _internalCallbackOnClick().
     */
    private final View.OnClickListener itemClickCallback;

    public ItemFunBinding(DataBindingComponent component, View view) {
        super(component, view, 0);
        Object[] views = mapBindings(component, view, 3, includes, viewIds);
        rootLayout = (LinearLayout) views[0];
        rootLayout.setTag(null);
        iconView = (ImageView) views[1];
        iconView.setTag(null);
        titleView = (TextView) views[2];
        titleView.setTag(null);
        setRootTag(view);
        // Created before invalidateAll() so the callback exists when the first pass attaches it.
        itemClickCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public static ItemFunBinding bind(View view, DataBindingComponent component) {
        if ("layout/item_fun_0".equals(view.getTag())) {
            return new ItemFunBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    // Called by the generated click listener of the root layout
    @Override
    public final void _internalCallbackOnClick(int position, View view) {
        // funItem and clickListener are read when the click happens, so a new listener works
        // without a rebind. That is why bit 2 never triggers a view update in executeBindings().
        WifiActionHandler.handleItemAction(view, funItem, clickListener);
    }

    public void setFunItem(FunModel funItem) {
        this.funItem = funItem;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void setClickListener(WifiFunctionDialog clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int iconRes;
        String str = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FunModel funItem2 = this.funItem;
        WifiFunctionDialog clickListener = this.clickListener;
        // Mask 5 is bits 1 and 4. With a null item the icon resource is 0 and the title null, and
        // these are what get written below.
        if ((dirtyFlags & 5) == 0 || funItem2 == null) {
            iconRes = 0;
        } else {
            str = funItem2.title;
            iconRes = funItem2.iconRes;
        }
        // Only invalidateAll() sets bit 4, so the listener is attached once per full invalidation;
        // setting a new FunModel leaves it in place.
        if ((dirtyFlags & 4) != 0) {
            this.rootLayout.setOnClickListener(itemClickCallback);
        }
        // Example: after setFunItem(item) alone, dirtyFlags is 1, 1 & 5 is 1 so icon and title are
        // refreshed, and 1 & 4 is 0 so the click listener is not touched.
        if ((dirtyFlags & 5) != 0) {
            ImageLoader.setImageRes(iconView, iconRes);
            TextViewBindingAdapter.setText(titleView, str);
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
            this.dirtyFlags = 4;
        }
        requestRebind();
    }
}
