/*
 * Exposes the network-name text, the online-count text and the RecyclerView of one inflated layout
 * as final fields. The constructor maps four slots, the root plus three from the id table, and
 * registers the binding on the root. Nothing is bound to variables, so executeBindings has no view
 * to update, and bind insists on this layout's tag.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.topline.R;

public class LanDeviceBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    private final LinearLayout rootLayout;
    public final TextView onlineCount;
    public final RecyclerView recyclerView;
    public final TextView wifiName;
    /**
     * All bits are set until the constructor's invalidateAll replaces them.
     */
    private long mDirtyFlags = -1L;
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wifiName, 1);
        sViewsWithIds.put(R.id.onlineCount, 2);
        // The id rv lands in slot 3, which the constructor casts to RecyclerView, so a view of
        // another type with that id would throw ClassCastException.
        sViewsWithIds.put(R.id.rv, 3);
    }
    
    public LanDeviceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared once it has been mapped.
        this.rootLayout.setTag(null);
        this.onlineCount = (TextView) bindings[2];
        this.recyclerView = (RecyclerView) bindings[3];
        this.wifiName = (TextView) bindings[1];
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
                // There are no variables, so 0x1 is the only bit, and executeBindings() just clears
                // it.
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
    public static LanDeviceBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a null or foreign tag with a RuntimeException naming the tag, before any mapping
        // runs.
        if (!"layout/fragment_lan_device_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new LanDeviceBinding(bindingComponent, view);
    }
}
