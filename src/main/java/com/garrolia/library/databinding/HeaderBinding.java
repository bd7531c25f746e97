/*
 * Finds the layout's two views that have ids in the constructor and keeps them as final fields for
 * callers to set up; the one pending pass does nothing but clear its bit.
 */
package com.garrolia.library.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.topline.R;

/**
 * Header with a back button and a title. It has no variables or observed fields, so
 * executeBindings() only clears the flags.
 */
public class HeaderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The back image goes to slot 1 and the title to slot 2; slot 0 is the root layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.title, 2);
    }
    // views
    public final ImageView backButton;
    private final LinearLayout rootLayout;
    public final TextView titleText;
    private long mDirtyFlags = -1L;

    public HeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 slots: the root, the back image and the title.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.backButton = (ImageView)bindings[1];
        this.rootLayout = (LinearLayout)bindings[0];
        // The root's tag is reset so that setRootTag() can attach this binding to it.
        this.rootLayout.setTag(null);
        this.titleText = (TextView)bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                // True from construction until the first executeBindings() zeroes the flags.
                return mDirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            // One bit, meaning a full rebind. It is cleared in executeBindings().
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change is handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Nothing reads the copy; clearing the flags is the pass's only effect.
            mDirtyFlags = 0;
        }
    }
}
