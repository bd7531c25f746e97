package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Binding for a layout whose only view is the ViewPager at slot 0. It has no variables, so
 * executeBindings() just clears the pending flags.
 */
public class ActivityGuideBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;
  public final ViewPager viewPager;

  /**
   * Starts with every bit set, so hasPendingBindings() reports pending work even before
   * invalidateAll() first runs.
   */
  private long mDirtyFlags = -1L;

  public ActivityGuideBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
    this.viewPager = (ViewPager) bindings[0];
    this.viewPager.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1;
    }
    requestRebind();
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
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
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
  public static ActivityGuideBinding bind(View view, DataBindingComponent bindingComponent) {
    // Only a root carrying this exact layout tag is accepted. Any other tag, null included,
    // throws.
    if (!"layout/activity_guide_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityGuideBinding(bindingComponent, view);
  }
}
