/*
 * Gives typed access to an update dialog's log text and its cancel and update buttons, and bind()
 * checks that the view came from the matching layout. The constructor maps 4 slots, clears the
 * root's binding tag and calls invalidateAll(). That leaves one pending bit, which the next
 * executeBindings() pass zeroes.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.topline.R;

/**
 * Has no variables. executeBindings() only resets flags, so logText and the buttons are driven
 * through the public fields.
 */
public class UpdateDialogBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 to 3; slot 0 is the root layout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.log, 1);
        sViewsWithIds.put(R.id.cancel, 2);
        sViewsWithIds.put(R.id.update, 3);
    }
    // views
    public final Button cancelButton;
    public final TextView logText;
    private final LinearLayout rootLayout;
    public final Button updateButton;

    /**
     * Starts at -1 so that hasPendingBindings() is true until the first executeBindings().
     */
    private long mDirtyFlags = -1L;
    public UpdateDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 slots: the root plus the three id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cancelButton = (Button) bindings[2];
        this.logText = (TextView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.updateButton = (Button) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static UpdateDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view not inflated from this layout, including one with no tag.
        if (!"layout/dialog_update_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UpdateDialogBinding(bindingComponent, view);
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
            // A single bit 0x1; the pass it triggers only clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
