/*
 * Binds a layout whose only mapped view is the root RelativeLayout. There is no id table and
 * nothing is bound, so each executeBindings pass just clears the dirty flag that invalidateAll
 * sets. It mirrors FirstGuideBinding except for the layout tag that bind checks.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

public class SecGuideBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    private final RelativeLayout rootLayout;
    /**
     * Every bit is set until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    public SecGuideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // With no id table, only slot 0, the root, is filled.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
                // This is a single dirty bit, and executeBindings() only clears it.
                mDirtyFlags = 0x1;
        }
        requestRebind();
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
    public static SecGuideBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any tag other than this layout's key, null included, with a RuntimeException
        // naming that tag.
        if (!"layout/fragment_sec_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new SecGuideBinding(bindingComponent, view);
    }
}
