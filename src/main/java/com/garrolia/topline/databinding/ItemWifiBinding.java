/*
 * Binds one row of a Wi-Fi list from a WifiInfoWrapper: signal icon, type icon visibility, SSID
 * text and a status view driven by the wrapper's ObservableInt status. The binding observes that
 * status as local field 0, so a change to it marks bit 1 through onFieldChange() and
 * onStatusChanged() without any setter call. setWifiInfo() sets bit 2, setWifiListener() bit 4 and
 * invalidateAll() bit 8; executeBindings() uses mask 11 for the status, mask 10 for the other
 * wrapper fields and bit 8 for the row click listener. Row clicks reach
 * WifiItemController.onItemClick() with the wrapper current at click time.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.topline.R;
import com.garrolia.topline.image.ImageLoader;
import com.garrolia.topline.components.wifi.connect.WifiItemController;

public class ItemWifiBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    private WifiInfoWrapper wifiInfo;
    private WifiItemController wifiListener;
    // Bit set of bindings that still have to be applied
    private long dirtyFlags = -1L;
    public final ImageView ivCurrent;
    public final View divider;
    public final FrameLayout flContainer;
    public final ImageView ivSignal;
    public final ImageView ivLock;
    private final RelativeLayout rootLayout;
    private final ImageView ivType;
    private final TextView tvSsid;
    private final RelativeLayout rlStatus;
    public final ProgressBar pbConnecting;
    private final View.OnClickListener clickCallback;

    static {
        // IDs for views without bound values, slots 5 to 9; slots 1 to 4 are found by tag.
        viewIds.put(R.id.fl, 5);
        viewIds.put(R.id.lock, 6);
        viewIds.put(R.id.current, 7);
        viewIds.put(R.id.pb, 8);
        viewIds.put(R.id.divider, 9);
    }

    public ItemWifiBinding(DataBindingComponent component, View view) {
        // The 1 reserves one observed local field, the status, registered with
        // updateRegistration(0, ...).
        super(component, view, 1);
        Object[] views = mapBindings(component, view, 10, includes, viewIds);
        ivCurrent = (ImageView) views[7];
        divider = (View) views[9];
        flContainer = (FrameLayout) views[5];
        ivSignal = (ImageView) views[1];
        ivSignal.setTag(null);
        ivLock = (ImageView) views[6];
        rootLayout = (RelativeLayout) views[0];
        rootLayout.setTag(null);
        ivType = (ImageView) views[2];
        ivType.setTag(null);
        tvSsid = (TextView) views[3];
        tvSsid.setTag(null);
        rlStatus = (RelativeLayout) views[4];
        rlStatus.setTag(null);
        pbConnecting = (ProgressBar) views[8];
        setRootTag(view);
        clickCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public static ItemWifiBinding bind(View view, DataBindingComponent component) {
        if ("layout/item_wifi_0".equals(view.getTag())) {
            return new ItemWifiBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    private boolean onStatusChanged(ObservableInt status, int fieldId) {
        // fieldId 0 stands for a change of the whole observable, which is what set() on an
        // ObservableInt reports; it marks bit 1 and returns true so the framework schedules a
        // rebind.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    // Called by the generated click listener of the root layout
    @Override
    public final void _internalCallbackOnClick(int position, View view) {
        WifiItemController wifiListener = this.wifiListener;
        WifiInfoWrapper wifiInfo = this.wifiInfo;
        // A null controller makes the click a no-op; the wrapper is passed even if null.
        if (wifiListener != null) {
            wifiListener.onItemClick(view, wifiInfo);
        }
    }

    public void setWifiInfo(WifiInfoWrapper wifiInfo) {
        this.wifiInfo = wifiInfo;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public void setWifiListener(WifiItemController wifiListener) {
        this.wifiListener = wifiListener;
        synchronized (this) {
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is handled; it is the status object handed over in executeBindings().
        switch (localFieldId) {
            case 0:
                return onStatusChanged((ObservableInt) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableInt wifiInfoStatus = null;
        WifiInfoWrapper wifiInfo = this.wifiInfo;
        WifiItemController wifiListener = this.wifiListener;
        int wifiType = 0;
        int wifiInfoGetLevel = 0;
        String str = null;
        String ssid = null;
        boolean isTypeFour = false;
        int wifiInfoStatusGetTmpResult = 0;
        // Mask 11 covers bits 1, 2 and 8: a status change, a new wrapper or a full invalidation.
        if ((dirtyFlags & 11) != 0) {
            if (wifiInfo != null) {
                wifiInfoStatus = wifiInfo.status;
            }
            // Moves the observation to the current wrapper's status, or drops it when there is
            // none, so a replaced wrapper's status no longer triggers rebinds.
            updateRegistration(0, wifiInfoStatus);
            wifiInfoStatusGetTmpResult = wifiInfoStatus != null ? wifiInfoStatus.get() : 0;
            // Mask 10 (bits 2 and 8) excludes a bare status change, so only the status view is
            // refreshed when the status alone moves.
            if ((dirtyFlags & 10) != 0) {
                if (wifiInfo != null) {
                    wifiInfoGetLevel = wifiInfo.getLevel();
                    str = wifiInfo.passWord;
                    wifiType = wifiInfo.wifiType;
                    ssid = wifiInfo.ssid;
                }
                isTypeFour = wifiType == 4;
                if ((dirtyFlags & 10) != 0) {
                    if (isTypeFour) {
                        dirtyFlags |= 32;
                    } else {
                        dirtyFlags |= 16;
                    }
                }
            }
        }
        boolean showTypeIcon = false;
        // Bit 16 is set in the local flags just above when the type is not 4, so type 2 is tested
        // only then.
        if ((dirtyFlags & 16) != 0) {
            showTypeIcon = wifiType == 2;
        }
        int typeVisibility = 0;
        if ((dirtyFlags & 10) != 0) {
            if (isTypeFour) {
                showTypeIcon = true;
            }
            if ((dirtyFlags & 10) != 0) {
                if (showTypeIcon) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            // 0 and 4 are View.VISIBLE and View.INVISIBLE. Example: wifiType 2 takes the bit-16
            // path and is shown, 4 is forced to shown, and any other type such as 1 is invisible
            // but keeps its space.
            typeVisibility = showTypeIcon ? 0 : 4;
        }
        if ((dirtyFlags & 10) != 0) {
            ImageLoader.setWifiSignal(ivSignal, wifiInfoGetLevel, str);
            this.ivType.setVisibility(typeVisibility);
            TextViewBindingAdapter.setText(tvSsid, ssid);
        }
        // Only invalidateAll() sets bit 8; setWifiListener() needs no view update because the
        // callback reads the field when clicked.
        if ((dirtyFlags & 8) != 0) {
            this.rootLayout.setOnClickListener(clickCallback);
        }
        if ((dirtyFlags & 11) != 0) {
            // With no wrapper or no status the state passed is 0.
            ImageLoader.setWifiState(rlStatus, wifiInfoStatusGetTmpResult);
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
            // Bit 8 is in masks 10 and 11, so a full invalidation refreshes every view and the
            // listener.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }
}
