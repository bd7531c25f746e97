/*
 * Gives typed access to the two LinearLayout sections of one inflated layout whose ids are
 * ll_message_notification and ll_message_preferential, plus the root. The constructor maps three
 * slots through the id table and registers the binding on the root. No variable is bound, so
 * executeBindings only resets the dirty flag, and bind requires this layout's tag on the root.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.garrolia.topline.R;

public class MessageBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    public final LinearLayout notificationLayout;
    public final LinearLayout preferentialLayout;
    private final LinearLayout rootLayout;
    /**
     * Every bit is set until the constructor calls invalidateAll, so the binding reports pending
     * work from the start.
     */
    private long mDirtyFlags = -1L;
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_message_notification, 1);
        // These slot numbers decide the casts in the constructor: slot 1 becomes
        // notificationLayout and slot 2 becomes preferentialLayout.
        sViewsWithIds.put(R.id.ll_message_preferential, 2);
    }
    
    public MessageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.notificationLayout = (LinearLayout) bindings[1];
        this.preferentialLayout = (LinearLayout) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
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
                // 0x1 is the only dirty bit, and executeBindings() clears it without touching any
                // view.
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
    public static MessageBinding bind(View view, DataBindingComponent bindingComponent) {
        // A tag other than this layout's key, null included, throws before any binding is built.
        if (!"layout/fragment_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new MessageBinding(bindingComponent, view);
    }
}
