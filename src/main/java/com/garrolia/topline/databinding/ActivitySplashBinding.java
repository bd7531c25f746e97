package com.garrolia.topline.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrolia.topline.R;

/**
 * Holds the splash views; there are no variables to bind.
 */
public class ActivitySplashBinding extends android.a.q {
    private static final android.a.q.b_2 bindingComponent = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    private long dirtyFlags = -1L;
    public final ImageView ivSplash;
    private final RelativeLayout rootLayout;
    public final Button btSkip;

    static {
        // Index 1 is read as the ImageView and index 2 as the Button. Changing an index here
        // requires the same change to the constructor's casts.
        viewIds.put(R.id.iv, 1);
        viewIds.put(R.id.btSkip, 2);
    }

    public ActivitySplashBinding(android.a.d component, View view) {
        super(component, view, 0);
        Object[] views = a(component, view, 3, bindingComponent, viewIds);
        btSkip = (Button) views[2];
        ivSplash = (ImageView) views[1];
        rootLayout = (RelativeLayout) views[0];
        rootLayout.setTag(null);
        a(view);
        refreshBindings();
    }

    public static ActivitySplashBinding bind(View view, android.a.d component) {
        if ("layout/activity_splash_0".equals(view.getTag())) {
            return new ActivitySplashBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean a(int localFieldId, Object object, int i) {
        return false;
    }

    @Override
    protected void b() {
        // Only resets the flags. c() stays false after this until refreshBindings() runs.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean c() {
        boolean z;
        synchronized (this) {
            z = this.dirtyFlags != 0;
        }
        return z;
    }

    public void refreshBindings() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        e();
    }
}
