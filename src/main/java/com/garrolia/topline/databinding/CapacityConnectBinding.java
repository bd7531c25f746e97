/*
 * Gives callers typed fields for eleven views of one inflated layout, plus its root. The
 * constructor passes the root to mapBindings, which fills a 12-slot array from the id-to-slot
 * table built in the static block, and each field is cast from its slot. No variable is bound, so
 * executeBindings only clears the dirty flag, and bind checks the root's layout tag before
 * constructing.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.topline.R;
import com.garrolia.topline.view.ProgressView;

public class CapacityConnectBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-to-slot table for mapBindings. Slot 0 holds the root, so the 11 ids use slots 1 to 11 and
     * the array is sized 12.
     */
    private static final SparseIntArray sViewsWithIds;
    
    public final CheckBox passwordStep;
    public final CheckBox associateStep;
    public final TextView cancel;
    public final FrameLayout frameLayout;
    public final ImageView inner;
    private final LinearLayout rootLayout;
    public final ImageView outer;
    public final ProgressView progressView;
    public final ImageView status;
    public final CheckBox verifyStep;
    public final CheckBox doneStep;
    public final TextView wifiName;
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wifiName, 1);
        sViewsWithIds.put(R.id.framelayout, 2);
        sViewsWithIds.put(R.id.inner, 3);
        sViewsWithIds.put(R.id.outer, 4);
        sViewsWithIds.put(R.id.status, 5);
        sViewsWithIds.put(R.id.pb, 6);
        sViewsWithIds.put(R.id.address1, 7);
        sViewsWithIds.put(R.id.address2, 8);
        sViewsWithIds.put(R.id.success1, 9);
        sViewsWithIds.put(R.id.success2, 10);
        sViewsWithIds.put(R.id.cancel, 11);
    }
    
    public CapacityConnectBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        // Slots follow the static table, not field order. Slot 7 holds the view with id address1,
        // and a view of another type there would throw ClassCastException here.
        this.passwordStep = (CheckBox) bindings[7];
        this.associateStep = (CheckBox) bindings[8];
        this.cancel = (TextView) bindings[11];
        this.frameLayout = (FrameLayout) bindings[2];
        this.inner = (ImageView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.outer = (ImageView) bindings[4];
        this.progressView = (ProgressView) bindings[6];
        this.status = (ImageView) bindings[5];
        this.verifyStep = (CheckBox) bindings[9];
        this.doneStep = (CheckBox) bindings[10];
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
    /**
     * A null or different tag fails the equals check, so only the root of the expected layout
     * yields a binding. Otherwise a RuntimeException quotes the tag that was found.
     */
    public static CapacityConnectBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_capacity_connect_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new CapacityConnectBinding(bindingComponent, view);
    }
}
