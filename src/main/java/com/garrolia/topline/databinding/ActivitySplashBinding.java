/*
 * Binds the splash layout's root RelativeLayout, its ImageView and its skip Button, found once
 * through mapBindings() when bind() receives a view tagged with the splash layout's tag; any other
 * tag makes bind() throw. No variables or observed fields exist, so onFieldChange() always returns
 * false and a binding pass does no more than clear the dirty flags set by invalidateAll().
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrolia.topline.R;

public class ActivitySplashBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    private long dirtyFlags = -1L;
    public final ImageView ivSplash;
    private final RelativeLayout rootLayout;
    public final Button btSkip;

    static {
        viewIds.put(R.id.iv, 1);
        viewIds.put(R.id.btSkip, 2);
    }

    public ActivitySplashBinding(DataBindingComponent component, View view) {
        // The 0 means no observable fields are tracked for this binding.
        super(component, view, 0);
        // Three slots: the root in slot 0, R.id.iv in slot 1 and R.id.btSkip in slot 2, as listed
        // in viewIds.
        Object[] views = mapBindings(component, view, 3, includes, viewIds);
        btSkip = (Button) views[2];
        ivSplash = (ImageView) views[1];
        rootLayout = (RelativeLayout) views[0];
        // Clears the root's layout tag, already checked by bind(), before setRootTag() attaches
        // the binding to the view.
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public static ActivitySplashBinding bind(View view, DataBindingComponent component) {
        if ("layout/activity_splash_0".equals(view.getTag())) {
            return new ActivitySplashBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int i) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags. hasPendingBindings() stays false after this until invalidateAll()
        // runs.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            pending = this.dirtyFlags != 0;
        }
        return pending;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
