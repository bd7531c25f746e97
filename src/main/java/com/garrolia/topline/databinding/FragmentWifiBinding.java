/*
 * Binds the wifi page: a check box mirrors the presenter's wifiSwitchState, and taps on the title
 * text and the check box go to the WifiSwitchController presenter. The constructor maps sixteen
 * slots, creates two numbered callbacks and marks a full rebind with bit 0x4. executeBindings()
 * registers the presenter's observable as local field 0, so a state change sets bit 0x1 via
 * onFieldChange() and the check box is re-set on the next pass. The loading, empty, notice, list
 * and other layouts are only exposed here, for outside code to show, hide or fill.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.library.view.AutoScrollTextView;
import com.garrolia.topline.R;
import com.garrolia.topline.components.wifi.connect.WifiSwitchController;
import com.quanevik.appshelf.components.view.RotateLoading;

public class FragmentWifiBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Thirteen views, at slots 3 to 15, are found by id. Slots 0 to 2 are the root, the title and
   * the check box, whose tags are cleared.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private WifiSwitchController presenter;
  public final AutoScrollTextView autoScrollTextView;
  public final TextView titleText;
  public final LinearLayout loadingLayout;
  public final FrameLayout contentLayout;
  public final TextView emptyText;
  public final TextView refreshText;
  public final LinearLayout noticeLayout;
  public final RecyclerView recyclerView;
  public final LinearLayout wifiOpenLayout;
  public final RelativeLayout wifiCloseLayout;
  private final RelativeLayout root;
  public final LinearLayout noPermissionLayout;
  public final RotateLoading progressView;
  public final TextView successText;
  public final TextView wifiName;
  private final CheckBox wifiSwitch;
  private final View.OnClickListener clickListener1;
  private final View.OnClickListener clickListener2;

  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.wifiClose, 3);
    sViewsWithIds.put(R.id.wifiOpen, 4);
    sViewsWithIds.put(R.id.wifiName, 5);
    sViewsWithIds.put(R.id.success, 6);
    sViewsWithIds.put(R.id.refresh, 7);
    sViewsWithIds.put(R.id.content, 8);
    sViewsWithIds.put(R.id.noPermission, 9);
    sViewsWithIds.put(R.id.empty, 10);
    sViewsWithIds.put(R.id.rv, 11);
    sViewsWithIds.put(R.id.loading, 12);
    sViewsWithIds.put(R.id.progress, 13);
    sViewsWithIds.put(R.id.notice, 14);
    sViewsWithIds.put(R.id.autoScrollTextView, 15);
  }
  public FragmentWifiBinding(DataBindingComponent bindingComponent, View root) {
    // The 1 reserves the single observable slot, which is used for wifiSwitchState.
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
    this.autoScrollTextView = (AutoScrollTextView) bindings[15];
    this.titleText = (TextView) bindings[2];
    this.titleText.setTag(null);
    this.contentLayout = (FrameLayout) bindings[8];
    this.emptyText = (TextView) bindings[10];
    this.loadingLayout = (LinearLayout) bindings[12];
    this.root = (RelativeLayout) bindings[0];
    this.root.setTag(null);
    this.wifiSwitch = (CheckBox) bindings[1];
    this.wifiSwitch.setTag(null);
    this.noPermissionLayout = (LinearLayout) bindings[9];
    this.noticeLayout = (LinearLayout) bindings[14];
    this.progressView = (RotateLoading) bindings[13];
    this.refreshText = (TextView) bindings[7];
    this.recyclerView = (RecyclerView) bindings[11];
    this.successText = (TextView) bindings[6];
    this.wifiCloseLayout = (RelativeLayout) bindings[3];
    this.wifiName = (TextView) bindings[5];
    this.wifiOpenLayout = (LinearLayout) bindings[4];
    setRootTag(root);
    // listeners
    clickListener1 = new android.databinding.generated.callback.OnClickListener(this, 1);
    clickListener2 = new android.databinding.generated.callback.OnClickListener(this, 2);
    // invalidate target and listeners after bindings
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 4;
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
      case 0 :
        // Local field 0 is the presenter's wifiSwitchState, registered in executeBindings(). A
        // change on field 0 marks bit 0x1.
        return onWifiSwitchStateChanged((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  /**
   * Only fieldId 0 sets bit 0x1 and returns true to ask for a rebind. Any other id returns false
   * and leaves the flags unchanged.
   */
  private boolean onWifiSwitchStateChanged(ObservableBoolean wifiSwitchState, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 1;
        }
        return true;
      }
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
    // dirty bits: 0x1 switch state, 0x2 presenter, 0x4 full rebind
    ObservableBoolean wifiSwitchState = null;
    WifiSwitchController presenter1 = presenter;
    boolean wifiSwitchStateGet;
    // Any of the three bits makes this block re-read the state. A null presenter or a null
    // wifiSwitchState registers null for field 0 in place of any earlier observable and leaves the
    // check box unchecked. For example, setPresenter() sets 0x2, and 0x2 & 0x7 is nonzero, so the
    // new presenter's state is registered and written to the check box.
    if ((dirtyFlags & 0x7L) != 0) {
      if (presenter1 != null) {
        wifiSwitchState = presenter1.wifiSwitchState;
      }
      updateRegistration(0, wifiSwitchState);
      if (wifiSwitchState != null) {
        wifiSwitchStateGet = wifiSwitchState.get();
      } else {
        wifiSwitchStateGet = false;
      }
    } else {
      wifiSwitchStateGet = false;
    }
    // The two callbacks are final, so they are attached only on a full rebind. Source 2 is the
    // title text and source 1 is the check box.
    if ((dirtyFlags & 0x4L) != 0) {
      this.titleText.setOnClickListener(clickListener2);
      this.wifiSwitch.setOnClickListener(clickListener1);
    }
    if ((dirtyFlags & 0x7L) != 0) {
      CompoundButtonBindingAdapter.setChecked(this.wifiSwitch, wifiSwitchStateGet);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    // Both cases re-read the presenter at tap time and skip the call while it is null. Before
    // setPresenter() is called, a tap does nothing beyond the check box's own toggle.
    switch(sourceId) {
      case 2: {
        // presenter
        WifiSwitchController presenter1 = presenter;
        // presenter != null
        boolean presenter1JavaLangObjectNull = false;



        presenter1JavaLangObjectNull = (presenter1) != (null);
        if (presenter1JavaLangObjectNull) {


          presenter1.onGpsTipClick(callbackArg_0);
        }
        break;
      }
      case 1: {
        // presenter
        WifiSwitchController presenter1 = presenter;
        // presenter != null
        boolean presenter1JavaLangObjectNull = false;



        presenter1JavaLangObjectNull = (presenter1) != (null);
        if (presenter1JavaLangObjectNull) {


          presenter1.onSwitchToggle(callbackArg_0);
        }
        break;
      }
    }
  }
  /**
   * Sets bit 0x2, which the 0x7 mask includes, so the next pass moves both the registration and
   * the checked state to the new presenter's wifiSwitchState.
   */
  public void setPresenter(WifiSwitchController presenter) {
    this.presenter = presenter;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  /**
   * Rejects a root whose tag is not this layout's tag, null included, with a RuntimeException that
   * names the tag it found.
   */
  public static FragmentWifiBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/fragment_wifi_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentWifiBinding(bindingComponent, view);
  }
}
