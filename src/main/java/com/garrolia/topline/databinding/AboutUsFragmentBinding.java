/*
 * Wraps an inflated about-us layout so callers reach its version, contact and agreement views
 * through typed fields. The constructor runs mapBindings over the root, stores each view by its
 * slot index, clears the binding tags on the two layouts and calls invalidateAll(), which leaves
 * one dirty bit for the next executeBindings() pass to zero. bind() first checks that the view
 * really came from this layout.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.topline.R;

/**
 * Has no variables. executeBindings() only clears flags, and the text views are set through the
 * public fields.
 */
public class AboutUsFragmentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 2 to 4 of the mapBindings array; slots 0 and 1 hold the two layouts,
     * whose binding tags the constructor clears with setTag(null).
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.version, 2);
        sViewsWithIds.put(R.id.contact, 3);
        sViewsWithIds.put(R.id.agreement, 4);
    }
    // views
    public final TextView agreementText;
    public final TextView contactText;
    private final LinearLayout rootLayout;
    private final LinearLayout secondLayout;
    public final TextView versionText;

    private long mDirtyFlags = -1L;
    public AboutUsFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 5 is the slot count: indices 0 to 4, each read once below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.agreementText = (TextView) bindings[4];
        this.contactText = (TextView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondLayout = (LinearLayout) bindings[1];
        this.secondLayout.setTag(null);
        this.versionText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static AboutUsFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from this layout; a view with no tag also fails the equals
        // check and throws.
        if (!"layout/fragment_about_us_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AboutUsFragmentBinding(bindingComponent, view);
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
