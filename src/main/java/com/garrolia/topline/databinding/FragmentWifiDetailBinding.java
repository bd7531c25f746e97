/*
 * Binds the wifi detail layout to a WifiInfoWrapper: the SSID, signal-level and security texts and
 * the disconnect button's visibility all come from it. setWifiInfo() stores the object and sets
 * bit 0x1, and the constructor's invalidateAll() sets bit 0x2. Either bit makes executeBindings()
 * read every value and write all four views in one pass. No observables are tracked, so changes
 * inside an already bound wrapper only appear after setWifiInfo() or invalidateAll() is called
 * again.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.library.entries.WifiInfoWrapper;

public class FragmentWifiDetailBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * No view is looked up by id here, and all six mapped views have their tags cleared.
   */
  private static final SparseIntArray sViewsWithIds = null;
  public final Button disconnectButton;
  private final TextView ssidText;
  private final TextView levelText;
  private final TextView securityText;
  private final LinearLayout rowOne;
  private final LinearLayout rowTwo;
  private WifiInfoWrapper wifiInfo;

  private long mDirtyFlags = -1L;

  public FragmentWifiDetailBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.disconnectButton = (Button) bindings[5];
    this.disconnectButton.setTag(null);
    this.rowOne = (LinearLayout) bindings[0];
    this.rowOne.setTag(null);
    this.rowTwo = (LinearLayout) bindings[1];
    this.rowTwo.setTag(null);
    this.ssidText = (TextView) bindings[2];
    this.ssidText.setTag(null);
    this.levelText = (TextView) bindings[3];
    this.levelText.setTag(null);
    this.securityText = (TextView) bindings[4];
    this.securityText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 is the full-rebind bit. The 0x3 mask in executeBindings() covers it together with the
      // wifi-info bit 0x1.
      mDirtyFlags = 2;
    }
    requestRebind();
  }

  /**
   * Setting the same object again still sets bit 0x1 and rebinds, which re-reads any fields that
   * changed on it.
   */
  public void setWifiInfo(WifiInfoWrapper wifiInfo) {
    this.wifiInfo = wifiInfo;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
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
    // dirty bits: 0x1 wifi info, 0x2 full rebind
    int wifiInfoShowSwitchOff = 0;
    java.lang.String wifiInfoSsid = null;
    java.lang.String wifiInfoLevelStr = null;
    java.lang.String wifiInfoSecurityStr = null;
    WifiInfoWrapper wifiInfo1 = wifiInfo;


    if ((dirtyFlags & 0x3L) != 0) {


        // A null wifiInfo leaves every value at its default: the three texts get null and the
        // button gets visibility 0, which is View.VISIBLE.
        if(wifiInfo1 != null) {
            // read wifiInfo.showSwitchOff()
            wifiInfoShowSwitchOff = wifiInfo1.showSwitchOff();
            // read wifiInfo.ssid
            wifiInfoSsid = wifiInfo1.ssid;
            // read wifiInfo.securityStr
            wifiInfoSecurityStr = wifiInfo1.securityStr;
            // read wifiInfo.getLevelStr()
            wifiInfoLevelStr = wifiInfo1.getLevelStr();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // showSwitchOff() returns the visibility constant directly, so the wrapper decides whether
      // the disconnect button shows.
      this.disconnectButton.setVisibility(wifiInfoShowSwitchOff);
      TextViewBindingAdapter.setText(this.ssidText, wifiInfoSsid);
      TextViewBindingAdapter.setText(this.levelText, wifiInfoLevelStr);
      TextViewBindingAdapter.setText(this.securityText, wifiInfoSecurityStr);
    }
  }
  /**
   * Throws a RuntimeException when the view does not carry this layout's tag, a null tag included.
   */
  public static FragmentWifiDetailBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/fragment_wifi_detail_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentWifiDetailBinding(bindingComponent, view);
  }
}
