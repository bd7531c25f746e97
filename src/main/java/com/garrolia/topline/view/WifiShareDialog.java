/*
 * Collects a password for a network and, on commit, validates it, uploads it with the network's
 * identifiers and the last known position, then starts a connection. The upload is asynchronous
 * and only shows a toast for success or failure. The connection attempt and the dismissal happen
 * right away, without waiting for the server. A toggle button switches the password field between
 * hidden and shown.
 */
package com.garrolia.topline.view;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.library.lifecycle.HttpSubscriber;
import com.garrolia.library.lifecycle.SchedulerTransformers;
import com.garrolia.topline.R;
import com.garrolia.topline.api.AppContext;
import com.garrolia.topline.databinding.ShareDialogBinding;
import com.garrolia.topline.utils.InputUtils;
import com.garrolia.topline.utils.LocationUtils;
import com.garrolia.topline.utils.ToastUtils;
import com.garrolia.wifi.WifiConnector;
import com.quanevik.appshelf.components.utils.DensityUtils;

import retrofit2.Response;

/**
 * Shares a network's password: sends it to the server with the device's last known position and
 * connects with it.
 */
public class WifiShareDialog extends Dialog {

    /**
     * Starts false, so the field is hidden until the toggle is first pressed.
     */
    private boolean passwordVisible = false;

    public WifiShareDialog(Context context, int theme, final WifiInfoWrapper wifiInfo) {
        super(context, theme);
        final ShareDialogBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_share, null, false);
        // Fixes the content width at 300dp, while the height follows the content.
        setContentView(binding.getRoot(), new ViewGroup.LayoutParams(DensityUtils.dp2px(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(false);

        // The layout reads the network's fields, such as its name, through data binding.
        binding.setWifiInfo(wifiInfo);

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        binding.commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed before checking, so "  abc12345 " passes as eight characters, while
                // "1234567" fails and shows the too-short toast.
                String password = binding.passwordEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(password) && password.length() >= 8) {
                    // With no known position, both coordinates are sent as 0.
                    Location location = LocationUtils.getLastLocation(getContext());
                    AppContext.getApi().shareSsid(wifiInfo.ssid, password, wifiInfo.bssid,
                            location == null ? 0 : location.getLongitude(), location == null ? 0 : location.getLatitude())
                            .compose(SchedulerTransformers.<Void>ioMainTransformer())
                            .subscribe(new HttpSubscriber<Void>() {
                                @Override
                                public void onSuccess(Void v) {
                                    ToastUtils.showToast("分享成功！");
                                }

                                @Override
                                public void onHttpError(Response<Void> response) {
                                    ToastUtils.showToast("分享失败！");
                                }
                            });
                    // A free local network is connected without the typed password; every other
                    // type uses the password that was just validated.
                    if (wifiInfo.wifiType == WifiInfoWrapper.TYPE_FREE_LOCAL) {
                        WifiConnector.getInstance().connectDirect(wifiInfo.scanResult, false, 3);
                    } else {
                        WifiConnector.getInstance().connectWithPassword(wifiInfo.scanResult, password, 3);
                    }
                    // Dismisses immediately after starting the request and the connection, so the
                    // result toasts appear after the dialog is gone.
                    dismiss();
                } else {
                    ToastUtils.showToast("密码长度不够8位！");
                }
            }
        });

        binding.showPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen from the old state, before it is flipped; the field's
                // visibility is then set from the new state.
                if (passwordVisible) {
                    binding.showPasswordButton.setImageResource(R.mipmap.icon_hide_psd);
                } else {
                    binding.showPasswordButton.setImageResource(R.mipmap.icon_show_psd);
                }
                passwordVisible = !passwordVisible;
                InputUtils.setPasswordVisible(binding.passwordEditText, passwordVisible);
            }
        });

    }

}
