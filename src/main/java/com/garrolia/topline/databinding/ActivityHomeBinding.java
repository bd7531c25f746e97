/*
 * Gives typed access to the home screen's ViewPager, its tab RadioGroup and three RadioButtons,
 * all located once by mapBindings() when bind() builds the binding. bind() accepts only a root
 * view carrying the home layout's tag and throws otherwise. With no variables and no observed
 * fields, the dirty-flag cycle of invalidateAll(), hasPendingBindings() and executeBindings() only
 * sets and clears one bit.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garrolia.topline.R;

/**
 * A binding without variables that only holds the views of the home layout, so executeBindings()
 * has nothing to apply.
 */
public class ActivityHomeBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings() receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view ID to its slot in the array mapBindings() returns; the root takes slot 0
     * without an entry, so R.id.vp, for example, lands in slot 1 and becomes vpPages.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll() sets it to 1.
     */
    private long dirtyFlags = -1L;
    public final RadioButton rbNews;
    public final RadioButton rbUser;
    public final RadioButton rbWifi;
    public final RadioGroup rgTabs;
    private final LinearLayout rootLayout;
    public final ViewPager vpPages;

    static {
        viewIds.put(R.id.vp, 1);
        viewIds.put(R.id.rg, 2);
        viewIds.put(R.id.rbWifi, 3);
        viewIds.put(R.id.rbNews, 4);
        viewIds.put(R.id.rbUer, 5);
    }

    public ActivityHomeBinding(DataBindingComponent component, View view) {
        super(component, view, 0);
        // 6 is the slot count: the root plus the five mapped IDs.
        Object[] views = mapBindings(component, view, 6, includes, viewIds);
        rootLayout = (LinearLayout) views[0];
        rootLayout.setTag(null);
        rbNews = (RadioButton) views[4];
        rbUser = (RadioButton) views[5];
        rbWifi = (RadioButton) views[3];
        rgTabs = (RadioGroup) views[2];
        vpPages = (ViewPager) views[1];
        setRootTag(view);
        invalidateAll();
    }

    public static ActivityHomeBinding bind(View view, DataBindingComponent component) {
        if ("layout/activity_home_0".equals(view.getTag())) {
            return new ActivityHomeBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int i) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is all a pass does. After this, hasPendingBindings() reports nothing
        // pending until invalidateAll() sets bit 1 again.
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
