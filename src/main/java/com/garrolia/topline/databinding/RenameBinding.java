package com.garrolia.topline.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.topline.R;

/**
 * Binding for "layout/fragment_rename_0". Its ids and slots match DeviceRenameBinding, and only
 * the accepted tag differs.
 */
public class RenameBinding extends android.a.q {
    private static final android.a.q.b_2 sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    public final TextView commit;
    public final EditText nameInput;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // R.id.et fills nameInput in slot 1, and R.id.commit fills commit in slot 2.
        sViewsWithIds.put(R.id.et, 1);
        sViewsWithIds.put(R.id.commit, 2);
    }
    
    public RenameBinding(android.a.d bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 3 is the root plus two ids.
        final Object[] bindings = a(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.commit = (TextView) bindings[2];
        this.nameInput = (EditText) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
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
                // This is the only dirty bit, and b() clears it without updating any view.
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
    public static RenameBinding bind(View view, android.a.d bindingComponent) {
        // A null or foreign tag throws.
        if (!"layout/fragment_rename_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new RenameBinding(bindingComponent, view);
    }
}
