package com.garrolia.topline.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Binding for "layout/fragment_sec_guide_0". It binds only the root, so with no id map the array
 * size is 1.
 */
public class SecGuideBinding extends android.a.q {
    private static final android.a.q.b_2 sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;
    
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    public SecGuideBinding(android.a.d bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = a(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // After construction the root's layout tag is cleared.
        this.rootLayout.setTag(null);
        a(root);
        invalidateAll();
    }
    
    @Override
    public boolean c() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
                // This is a single dirty bit, and b() only clears it.
                mDirtyFlags = 0x1;
        }
        e();
    }
    
    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void b() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static SecGuideBinding bind(View view, android.a.d bindingComponent) {
        // Any other tag, including null, throws.
        if (!"layout/fragment_sec_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new SecGuideBinding(bindingComponent, view);
    }
}
