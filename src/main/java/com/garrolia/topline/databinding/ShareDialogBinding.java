/*
 * Binds a share dialog's SSID label to a WifiInfoWrapper and exposes its password field,
 * show-password button and cancel and commit buttons as typed fields. setWifiInfo stores the
 * wrapper, sets bit 0x1 and requests a rebind; executeBindings() then reads wifiInfo.ssid and
 * writes it into ssidText, using null when no wrapper is set. invalidateAll() sets bit 0x2, which
 * the same 0x3 mask covers, so a full refresh rebinds the label too.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.topline.R;

public class ShareDialogBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 2 to 5; slot 0 is the root and slot 1 is ssidText, both located by binding
     * tags that the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.et, 2);
        sViewsWithIds.put(R.id.ib, 3);
        sViewsWithIds.put(R.id.cancel, 4);
        sViewsWithIds.put(R.id.commit, 5);
    }
    // views
    public final Button cancelButton;
    public final Button commitButton;
    public final EditText passwordEditText;
    public final ImageButton showPasswordButton;
    private final LinearLayout rootLayout;
    public final TextView ssidText;
    // variables
    private WifiInfoWrapper wifiInfo;

    private long mDirtyFlags = -1L;
    public ShareDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 6 slots: indices 0 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.cancelButton = (Button) bindings[4];
        this.commitButton = (Button) bindings[5];
        this.passwordEditText = (EditText) bindings[2];
        this.showPasswordButton = (ImageButton) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ssidText = (TextView) bindings[1];
        this.ssidText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ShareDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view not inflated from this layout, including one with no tag.
        if (!"layout/dialog_share_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ShareDialogBinding(bindingComponent, view);
    }
    public void setWifiInfo(WifiInfoWrapper wifiInfo) {
        this.wifiInfo = wifiInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change listeners on this binding before the rebind is scheduled.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ssid = null;
        WifiInfoWrapper wifiInfo = this.wifiInfo;

        // Either bit 0x1 (new wrapper) or 0x2 (full refresh) triggers the read. Example: after
        // setWifiInfo with an ssid of Home, dirtyFlags is 0x1, 0x1 & 0x3 is nonzero, and ssidText
        // shows Home.
        if ((dirtyFlags & 0x3L) != 0) {



                if (wifiInfo != null) {
                    // read wifiInfo.ssid
                    ssid = wifiInfo.ssid;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // With no wrapper, ssid stays null and that null is passed to setText.
            TextViewBindingAdapter.setText(this.ssidText, ssid);
        }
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

    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending 0x1, which changes nothing since 0x2 falls in the same 0x3
            // mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
