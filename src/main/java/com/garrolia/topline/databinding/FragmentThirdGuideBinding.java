/*
 * Binds the third guide page layout and exposes its image, its next text and a share check box for
 * calling code to wire up. The constructor maps four slots, with the root layout at 0 and the
 * three id-mapped views at 1 to 3, then marks a full rebind. There are no variables and
 * onFieldChange() is empty, so executeBindings() only resets the dirty flags, and any state on
 * these views comes from outside code. bind() throws a RuntimeException when the view's tag is not
 * this layout's tag.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.topline.R;

public class FragmentThirdGuideBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slots 1 to 3 come from these ids, and mapBindings() is sized 4 so that slot 0 holds the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public final ImageView content;
  public final TextView next;
  public final CheckBox share;
  private final RelativeLayout rootLayout;

  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.content, 1);
    sViewsWithIds.put(R.id.next, 2);
    sViewsWithIds.put(R.id.share, 3);
  }
  public FragmentThirdGuideBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.content = (ImageView) bindings[1];
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.next = (TextView) bindings[2];
    this.share = (CheckBox) bindings[3];
    setRootTag(root);
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
      // Sets only the full-rebind bit. The initial -1 also counts as pending in
      // hasPendingBindings().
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
  /**
   * A null tag also fails the check, since equals() is called on the constant string.
   */
  public static FragmentThirdGuideBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/fragment_third_guide_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentThirdGuideBinding(bindingComponent, view);
  }
}
