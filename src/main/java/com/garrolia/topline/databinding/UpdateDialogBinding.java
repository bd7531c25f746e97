package com.garrolia.topline.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.topline.R;

/**
 * Has no variables. b() only resets flags, so logText and the buttons are driven through the
 * public fields.
 */
public class UpdateDialogBinding extends android.a.q {

    private static final android.a.q.b_2 sIncludes = null;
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
     * Starts at -1 so that c() is true until the first b().
     */
    private long mDirtyFlags = -1L;
    public UpdateDialogBinding(android.a.d bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 4 slots: the root is 0, then log 1, cancel 2 and update 3.
        final Object[] bindings = a(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cancelButton = (Button) bindings[2];
        this.logText = (TextView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.updateButton = (Button) bindings[3];
        a(root);
        refreshBindings();
    }

    public static UpdateDialogBinding bind(View view, android.a.d bindingComponent) {
        // Only a root tagged for this layout is accepted; a null or different tag throws a
        // RuntimeException.
        if (!"layout/dialog_update_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UpdateDialogBinding(bindingComponent, view);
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
    @Override
    public boolean c() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void refreshBindings() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        e();
    }
}
