/*
 * Gives typed access to the views of an account-binding layout: the WX and QQ login rows, their
 * labels and their icons. The constructor maps 8 slots from the root, keeps the views, clears the
 * binding tags on the two layouts and calls invalidateAll(), which schedules the first pass. There
 * are no variables or observables, so onFieldChange() never reports a change and a pass only
 * zeroes mDirtyFlags.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.topline.R;

/**
 * Has no variables. executeBindings() only clears flags, and the login rows are driven through the
 * public fields.
 */
public class AccountBindFragmentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 2 to 7; slot 0 is the root layout and slot 1 the bottom layout, whose
     * binding tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.loginWX, 2);
        sViewsWithIds.put(R.id.tvWX, 3);
        sViewsWithIds.put(R.id.ivWX, 4);
        sViewsWithIds.put(R.id.loginQQ, 5);
        sViewsWithIds.put(R.id.tvQQ, 6);
        sViewsWithIds.put(R.id.ivQQ, 7);
    }
    // views
    public final ImageView qqIcon;
    public final ImageView wxIcon;
    public final LinearLayout loginQqLayout;
    public final LinearLayout loginWxLayout;
    private final LinearLayout rootLayout;
    private final LinearLayout bottomLayout;
    public final TextView qqText;
    public final TextView wxText;

    private long mDirtyFlags = -1L;
    public AccountBindFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 8 slots: indices 0 to 7, each read once below.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.qqIcon = (ImageView) bindings[7];
        this.wxIcon = (ImageView) bindings[4];
        this.loginQqLayout = (LinearLayout) bindings[5];
        this.loginWxLayout = (LinearLayout) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bottomLayout = (LinearLayout) bindings[1];
        this.bottomLayout.setTag(null);
        this.qqText = (TextView) bindings[6];
        this.wxText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static AccountBindFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged by this layout passes; any other tag, or none, throws.
        if (!"layout/fragment_account_bind_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AccountBindFragmentBinding(bindingComponent, view);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll() until the next executeBindings(), since
            // both leave a nonzero flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only bit; executeBindings() has nothing to bind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
