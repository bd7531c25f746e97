package com.garrolia.topline.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.topline.R;

/**
 * Has no variables. b() only clears flags, and the text views are set through the public fields.
 */
public class AboutUsFragmentBinding extends android.a.q {

    private static final android.a.q.b_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The map starts at slot 2. Slot 1 is secondLayout, which has no id here; its tag is
        // cleared in the constructor.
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
    public AboutUsFragmentBinding(android.a.d bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 5 slots: 0 and 1 are the layouts, and version, contact and agreement are 2-4.
        final Object[] bindings = a(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.agreementText = (TextView) bindings[4];
        this.contactText = (TextView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondLayout = (LinearLayout) bindings[1];
        this.secondLayout.setTag(null);
        this.versionText = (TextView) bindings[2];
        a(root);
        refreshBindings();
    }

    public static AboutUsFragmentBinding bind(View view, android.a.d bindingComponent) {
        // A view with a null or different tag throws instead of being bound.
        if (!"layout/fragment_about_us_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AboutUsFragmentBinding(bindingComponent, view);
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
