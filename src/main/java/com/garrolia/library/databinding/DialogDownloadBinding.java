/*
 * Looks up a tip text, a button row, and cancel and confirm text views once in the constructor,
 * and exposes them as final fields.
 */
package com.garrolia.library.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.topline.R;

/**
 * Has no variables and no observed fields (0 in super). It only collects views, so
 * executeBindings() just clears the flags.
 */
public class DialogDownloadBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Keys are view ids and values are slots in the mapBindings() array; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tips, 1);
        sViewsWithIds.put(R.id.ll, 2);
        sViewsWithIds.put(R.id.cancel, 3);
        sViewsWithIds.put(R.id.confirm, 4);
    }
    // views
    public final TextView cancelButton;
    public final TextView confirmButton;
    public final LinearLayout buttonLayout;
    private final RelativeLayout rootLayout;
    public final TextView tipsText;
    private long mDirtyFlags = -1L;

    public DialogDownloadBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no observed fields, so onFieldChange() never receives events.
        super(bindingComponent, root, 0);
        // 5 is the number of slots: the root plus the four mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cancelButton = (TextView)bindings[3];
        this.confirmButton = (TextView)bindings[4];
        this.buttonLayout = (LinearLayout)bindings[2];
        this.rootLayout = (RelativeLayout)bindings[0];
        // The root's tag is cleared here and then set to this binding by setRootTag(), which lets
        // the binding be found from the view.
        this.rootLayout.setTag(null);
        this.tipsText = (TextView)bindings[1];
        setRootTag(root);
        // Schedules one pass; hasPendingBindings() returns true until executeBindings() clears the
        // bit.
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
            // One bit, meaning a full rebind. It is cleared in executeBindings().
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so every event is reported as unhandled.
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
}
