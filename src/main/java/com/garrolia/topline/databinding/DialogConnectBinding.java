/*
 * Binds a dialog layout that shows a network SSID from a WifiInfoWrapper and routes clicks on four
 * views to a WifiPasswordDialog, while the password EditText is only exposed, not bound.
 * setWifiInfo() and setConnectListener() store their value, set bits 1 and 2 in dirtyFlags and
 * request a rebind; invalidateAll() sets bit 4. executeBindings() takes and clears the flags under
 * the lock, then applies only the parts whose bits are set: mask 5 for the SSID text and mask 6
 * for the click listeners.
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
import com.garrolia.topline.components.wifi.connect.WifiPasswordDialog;

public class DialogConnectBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Read in executeBindings(); a null value clears the SSID text.
     */
    private WifiInfoWrapper wifiInfo;
    /**
     * Target of all four click adapters; a null value leaves the four views without click
     * listeners after the next pass.
     */
    private WifiPasswordDialog connectListener;
    private TogglePasswordClickListener togglePasswordListener;
    private CancelClickListener cancelListener;
    private DetailsClickListener detailsListener;
    private ConnectClickListener connectClickListener;
    // Bit set of bindings that still have to be applied
    private long dirtyFlags = -1L;
    public final Button btnConnect;
    public final EditText etPassword;
    private final LinearLayout rootLayout;
    private final ImageButton btnShowPassword;
    private final TextView tvDetails;
    private final Button btnCancel;
    public final TextView tvSsid;

    public static class TogglePasswordClickListener implements View.OnClickListener {
        private WifiPasswordDialog callback;

        /**
         * Returns this only when a callback is given, and null otherwise, so the result can go
         * straight to setOnClickListener().
         */
        public TogglePasswordClickListener setCallback(WifiPasswordDialog value) {
            this.callback = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Relies on setCallback() having stored a non-null callback; executeBindings()
            // attaches this adapter only after that.
            this.callback.onTogglePasswordClick(view);
        }
    }

    public static class CancelClickListener implements View.OnClickListener {
        private WifiPasswordDialog callback;

        public CancelClickListener setCallback(WifiPasswordDialog value) {
            this.callback = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.callback.onCancelClick(view);
        }
    }

    public static class DetailsClickListener implements View.OnClickListener {
        private WifiPasswordDialog callback;

        public DetailsClickListener setCallback(WifiPasswordDialog value) {
            this.callback = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.callback.onDetailsClick(view);
        }
    }

    public static class ConnectClickListener implements View.OnClickListener {
        private WifiPasswordDialog callback;

        public ConnectClickListener setCallback(WifiPasswordDialog value) {
            this.callback = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.callback.onConnectClick(view);
        }
    }

    static {
        // Only the password field is found by ID, in slot 6; slots 1 to 5 are views located by
        // tag, whose tags the constructor clears.
        viewIds.put(R.id.et, 6);
    }

    public DialogConnectBinding(DataBindingComponent component, View view) {
        super(component, view, 0);
        // Seven slots: the root plus six views.
        Object[] views = mapBindings(component, view, 7, includes, viewIds);
        btnConnect = (Button) views[5];
        btnConnect.setTag(null);
        etPassword = (EditText) views[6];
        rootLayout = (LinearLayout) views[0];
        rootLayout.setTag(null);
        btnShowPassword = (ImageButton) views[2];
        btnShowPassword.setTag(null);
        tvDetails = (TextView) views[3];
        tvDetails.setTag(null);
        btnCancel = (Button) views[4];
        btnCancel.setTag(null);
        tvSsid = (TextView) views[1];
        tvSsid.setTag(null);
        setRootTag(view);
        // Sets bit 4 so the first pass fills the SSID and wires the listeners.
        invalidateAll();
    }

    public static DialogConnectBinding bind(View view, DataBindingComponent component) {
        if ("layout/dialog_connect_0".equals(view.getTag())) {
            return new DialogConnectBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void setWifiInfo(WifiInfoWrapper wifiInfo) {
        this.wifiInfo = wifiInfo;
        synchronized (this) {
            // Bit 1 selects the SSID update, tested by mask 5 in executeBindings().
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setConnectListener(WifiPasswordDialog connectListener) {
        this.connectListener = connectListener;
        synchronized (this) {
            // Bit 2 selects the click-listener update, tested by mask 6.
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        ConnectClickListener connectClickListenerSetCallbackConnectListener = null;
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so a setter called during the pass
        // marks a new pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        WifiInfoWrapper wifiInfo = this.wifiInfo;
        WifiPasswordDialog connectListener = this.connectListener;
        // Mask 5 is bits 1 and 4, so the SSID is read after setWifiInfo() or invalidateAll(); with
        // a null wrapper str stays null.
        String str = (dirtyFlags & 5) != 0 && wifiInfo != null ? wifiInfo.ssid : null;
        TogglePasswordClickListener togglePasswordClickListenerSetCallbackConnectListener = null;
        CancelClickListener cancelClickListenerSetCallbackConnectListener = null;
        DetailsClickListener detailsClickListenerSetCallbackConnectListener = null;
        // Mask 6 is bits 2 and 4; with a null listener the locals stay null, so the pass below
        // removes all four click listeners. Example: after setConnectListener(d) alone, dirtyFlags
        // is 2, 2 & 6 is 2 so listeners are set, and 2 & 5 is 0 so tvSsid is left alone.
        if ((dirtyFlags & 6) != 0 && connectListener != null) {
            // The listener instances are created once and reused on later bindings
            if (togglePasswordListener == null) {
                togglePasswordListener = new TogglePasswordClickListener();
            }
            togglePasswordClickListenerSetCallbackConnectListener = togglePasswordListener.setCallback(connectListener);
            if (cancelListener == null) {
                cancelListener = new CancelClickListener();
            }
            cancelClickListenerSetCallbackConnectListener = cancelListener.setCallback(connectListener);
            if (detailsListener == null) {
                detailsListener = new DetailsClickListener();
            }
            detailsClickListenerSetCallbackConnectListener = detailsListener.setCallback(connectListener);
            if (connectClickListener == null) {
                connectClickListener = new ConnectClickListener();
            }
            connectClickListenerSetCallbackConnectListener = connectClickListener.setCallback(connectListener);
        }
        // The wiring is: btnConnect calls onConnectClick, btnShowPassword calls
        // onTogglePasswordClick, tvDetails calls onDetailsClick and btnCancel calls onCancelClick.
        if ((dirtyFlags & 6) != 0) {
            this.btnConnect.setOnClickListener(connectClickListenerSetCallbackConnectListener);
            this.btnShowPassword.setOnClickListener(togglePasswordClickListenerSetCallbackConnectListener);
            this.tvDetails.setOnClickListener(detailsClickListenerSetCallbackConnectListener);
            this.btnCancel.setOnClickListener(cancelClickListenerSetCallbackConnectListener);
        }
        if ((dirtyFlags & 5) != 0) {
            TextViewBindingAdapter.setText(tvSsid, str);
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
            // Sets only bit 4, which masks 5 and 6 both include, so the next pass refreshes the
            // SSID and the listeners.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }
}
