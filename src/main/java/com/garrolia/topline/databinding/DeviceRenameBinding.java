/*
 * Exposes the text input and commit view of one inflated layout as final fields, found through the
 * id-to-slot table during construction. No variable is bound, so the invalidateAll, requestRebind
 * and executeBindings cycle touches no view, and bind accepts only a root tagged with this
 * layout's key.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.topline.R;

public class DeviceRenameBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    public final TextView commit;
    public final EditText nameInput;
    private final LinearLayout rootLayout;
    /**
     * All bits are set until invalidateAll in the constructor replaces them with 0x1.
     */
    private long mDirtyFlags = -1L;
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et, 1);
        sViewsWithIds.put(R.id.commit, 2);
    }
    
    public DeviceRenameBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills three slots: 0 with the root, 1 with the view whose id is et, and 2 with commit.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.commit = (TextView) bindings[2];
        this.nameInput = (EditText) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag that bind matched on, now that the root is mapped.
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
    public static DeviceRenameBinding bind(View view, DataBindingComponent bindingComponent) {
        // A mismatched or null tag throws before any mapping, naming the tag that was found.
        if (!"layout/fragment_device_rename_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new DeviceRenameBinding(bindingComponent, view);
    }
}
