/*
 * Holds typed references to the views of a security-check layout, looked up once from an inflated
 * view tree. The static id table gives each view's slot in the array that mapBindings fills, and
 * the constructor casts each slot into its field. There are no observable variables, so
 * invalidateAll sets one dirty bit and executeBindings only clears it; binding never writes to the
 * views. bind checks the root's tag before building an instance.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.garrolia.topline.R;

public class SecurityCheckFragmentBinding extends android.databinding.ViewDataBinding {

    /**
     * No included layouts exist, so null is passed straight to mapBindings as the override.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sBindingOverride = null;

    /**
     * Maps each view id to its slot in the bindings array; slots 2 to 29 come from this table,
     * while slots 0 and 1 are not listed and their tags are cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv1, 2);
        sViewsWithIds.put(R.id.pb1, 3);
        sViewsWithIds.put(R.id.tips1, 4);
        sViewsWithIds.put(R.id.iv2, 5);
        sViewsWithIds.put(R.id.pb2, 6);
        sViewsWithIds.put(R.id.iv3, 7);
        sViewsWithIds.put(R.id.pb3, 8);
        sViewsWithIds.put(R.id.iv4, 9);
        sViewsWithIds.put(R.id.onlineDevice, 10);
        sViewsWithIds.put(R.id.llDevice, 11);
        sViewsWithIds.put(R.id.deviceCount, 12);
        sViewsWithIds.put(R.id.tvDevices, 13);
        sViewsWithIds.put(R.id.iv5, 14);
        sViewsWithIds.put(R.id.securityTest, 15);
        sViewsWithIds.put(R.id.llDNS, 16);
        sViewsWithIds.put(R.id.llFishing, 17);
        sViewsWithIds.put(R.id.llAP, 18);
        sViewsWithIds.put(R.id.iv6, 19);
        sViewsWithIds.put(R.id.wifiInfo, 20);
        sViewsWithIds.put(R.id.linearLayout, 21);
        sViewsWithIds.put(R.id.ssid, 22);
        sViewsWithIds.put(R.id.tvWifiName, 23);
        sViewsWithIds.put(R.id.signalStrength, 24);
        sViewsWithIds.put(R.id.tvSignalStrength, 25);
        sViewsWithIds.put(R.id.securityType, 26);
        sViewsWithIds.put(R.id.tvSecurityType, 27);
        sViewsWithIds.put(R.id.avgSpeed, 28);
        sViewsWithIds.put(R.id.tvNetSpeed, 29);
    }
    // views
    public final LinearLayout avgSpeedLayout;
    public final android.widget.TextView deviceCount;
    public final android.widget.ImageView firstIcon;
    public final android.widget.ImageView secondIcon;
    public final android.widget.ImageView thirdIcon;
    public final android.widget.ImageView fourthIcon;
    public final android.widget.ImageView fifthIcon;
    public final android.widget.ImageView sixthIcon;
    public final LinearLayout wifiDetailsContainer;
    public final LinearLayout apLayout;
    public final LinearLayout dnsLayout;
    public final LinearLayout deviceLayout;
    public final LinearLayout fishingLayout;
    private final LinearLayout mboundView0;
    public final android.widget.TextView onlineDevice;
    public final android.widget.ProgressBar firstProgress;
    public final android.widget.ProgressBar secondProgress;
    public final android.widget.ProgressBar thirdProgress;
    public final android.widget.TextView securityTest;
    public final LinearLayout securityTypeLayout;
    public final LinearLayout signalStrengthLayout;
    public final LinearLayout ssidLayout;
    public final LinearLayout wifiInfoLayout;
    public final android.widget.TextView tips;
    public final android.widget.TextView devicesText;
    public final android.widget.TextView netSpeed;
    public final android.widget.TextView securityTypeText;
    public final android.widget.TextView signalStrengthText;
    public final android.widget.TextView wifiNameText;
    public final android.widget.TextView wifiInfoText;
    // runtime
    private long dirtyFlags = -1;

    /**
     * The 0 passed to super is the number of observable slots, since nothing is observed; 30 is
     * the array size, one more than the highest index 29 used in sViewsWithIds.
     */
    public SecurityCheckFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 30, sBindingOverride, sViewsWithIds);
        this.avgSpeedLayout = (LinearLayout) bindings[28];
        this.deviceCount = (android.widget.TextView) bindings[12];
        this.firstIcon = (android.widget.ImageView) bindings[2];
        this.secondIcon = (android.widget.ImageView) bindings[5];
        this.thirdIcon = (android.widget.ImageView) bindings[7];
        this.fourthIcon = (android.widget.ImageView) bindings[9];
        this.fifthIcon = (android.widget.ImageView) bindings[14];
        this.sixthIcon = (android.widget.ImageView) bindings[19];
        this.wifiDetailsContainer = (LinearLayout) bindings[21];
        this.apLayout = (LinearLayout) bindings[18];
        this.dnsLayout = (LinearLayout) bindings[16];
        this.deviceLayout = (LinearLayout) bindings[11];
        this.fishingLayout = (LinearLayout) bindings[17];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Slots 0 and 1 are not in sViewsWithIds, and each one's tag is cleared right after the
        // view is stored.
        this.mboundView0.setTag(null);
        this.onlineDevice = (android.widget.TextView) bindings[10];
        this.firstProgress = (android.widget.ProgressBar) bindings[3];
        this.secondProgress = (android.widget.ProgressBar) bindings[6];
        this.thirdProgress = (android.widget.ProgressBar) bindings[8];
        this.securityTest = (android.widget.TextView) bindings[15];
        this.securityTypeLayout = (LinearLayout) bindings[26];
        this.signalStrengthLayout = (LinearLayout) bindings[24];
        this.ssidLayout = (LinearLayout) bindings[22];
        this.wifiInfoLayout = (LinearLayout) bindings[1];
        this.wifiInfoLayout.setTag(null);
        this.tips = (android.widget.TextView) bindings[4];
        this.devicesText = (android.widget.TextView) bindings[13];
        this.netSpeed = (android.widget.TextView) bindings[29];
        this.securityTypeText = (android.widget.TextView) bindings[27];
        this.signalStrengthText = (android.widget.TextView) bindings[25];
        this.wifiNameText = (android.widget.TextView) bindings[23];
        this.wifiInfoText = (android.widget.TextView) bindings[20];
        setRootTag(root);
        // Runs last so every final field is assigned before a rebind is requested.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock invalidateAll and executeBindings use, so a flag set on another
        // thread is seen; any nonzero value, including the initial -1, counts as pending.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets only bit 1, which executeBindings then clears without updating any view.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock; there are no expressions, so nothing follows.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static SecurityCheckFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag also fails this check, because equals(null) is false, and ends in the
        // RuntimeException with the tag in its message.
        if ("layout/fragment_security_check_0".equals(view.getTag())) {
            return new SecurityCheckFragmentBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

    }
}
