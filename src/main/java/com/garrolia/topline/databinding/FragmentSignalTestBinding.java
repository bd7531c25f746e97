/*
 * Binds the signal-test layout. The constructor maps five views into slots: the progress bar, tips
 * text, joke text and wifi name are found through the id table, and the root layout sits at slot
 * 0. The binding has no variables or observed fields, so it only exposes those views.
 * invalidateAll() sets the single dirty bit, and executeBindings() clears it without touching any
 * view. bind() is the checked entry point and rejects a root view whose tag is not the expected
 * layout tag.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.topline.R;
import com.garrolia.topline.view.ProgressBar;

public class FragmentSignalTestBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each view id to the slot index that mapBindings() fills, which leaves slot 0 for the root
   * layout.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public final ProgressBar progressBar;
  public final TextView signalTips;
  public final TextView tvJoke;
  public final TextView wifiName;
  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.wifiName, 1);
    sViewsWithIds.put(R.id.pb, 2);
    sViewsWithIds.put(R.id.signal_tips, 3);
    sViewsWithIds.put(R.id.tvJoke, 4);
  }
  public FragmentSignalTestBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.rootLayout = (LinearLayout) bindings[0];
    // Only the root, which is absent from sViewsWithIds, has its tag cleared.
    this.rootLayout.setTag(null);
    this.progressBar = (ProgressBar) bindings[2];
    this.signalTips = (TextView) bindings[3];
    this.tvJoke = (TextView) bindings[4];
    this.wifiName = (TextView) bindings[1];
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
  public static FragmentSignalTestBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/fragment_signal_test_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentSignalTestBinding(bindingComponent, view);
  }
}
