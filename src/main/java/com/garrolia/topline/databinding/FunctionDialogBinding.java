/*
 * Gives typed access to a dialog layout's wifi name, status icon, list and cancel views. The
 * constructor fills 5 slots with mapBindings, clears the root's binding tag and calls
 * invalidateAll(). Nothing is observed, so onFieldChange() always returns false and each later
 * pass just zeroes the dirty flags.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.topline.R;

/**
 * Has no variables or listeners. executeBindings() only clears flags, so the views are filled
 * through the public fields.
 */
public class FunctionDialogBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 to 4; slot 0 is the root layout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.wifiName, 1);
        sViewsWithIds.put(R.id.status, 2);
        sViewsWithIds.put(R.id.rv, 3);
        sViewsWithIds.put(R.id.cancel, 4);
    }
    // views
    public final TextView cancelText;
    private final LinearLayout rootLayout;
    public final RecyclerView recyclerView;
    public final ImageView statusIcon;
    public final TextView wifiNameText;

    /**
     * Starts at -1 so that hasPendingBindings() stays true until the first executeBindings().
     */
    private long mDirtyFlags = -1L;
    public FunctionDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 slots: the root and the four id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cancelText = (TextView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.statusIcon = (ImageView) bindings[2];
        this.wifiNameText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static FunctionDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view not inflated from this layout, including one with no tag.
        if (!"layout/dialog_function_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FunctionDialogBinding(bindingComponent, view);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only bit in use; it keeps hasPendingBindings() true until the next pass
            // zeroes it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
