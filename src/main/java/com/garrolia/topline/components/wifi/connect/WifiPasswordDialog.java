/*
 * Listener bound into the connect-with-password dialog. It validates the typed password and starts
 * a connection through WifiConnector, toggles password visibility, or opens the details screen.
 * The Dialog and binding come from the caller, so every handler dismisses that same dialog and
 * reads the same etPassword view.
 */
package com.garrolia.topline.components.wifi.connect;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.garrolia.wifi.WifiConnector;
import com.garrolia.library.component.SingleFragmentActivity;
import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.topline.R;
import com.garrolia.topline.components.wifi.ConnectWifiFragment;
import com.garrolia.topline.databinding.DialogConnectBinding;
import com.garrolia.topline.utils.InputUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class WifiPasswordDialog {

    private WifiInfoWrapper wifiInfo;
    private Dialog dialog;
    private DialogConnectBinding binding;
    private boolean passwordVisible;

    public WifiPasswordDialog(WifiInfoWrapper wifi, Dialog dialog, DialogConnectBinding binding) {
        this.wifiInfo = wifi;
        this.dialog = dialog;
        this.binding = binding;
    }

    public void onCancelClick(View v) {
        dialog.dismiss();
    }

    public void onConnectClick(View v) {
        MobclickAgent.onEvent(v.getContext(), "wifi_connection");

        String password = binding.etPassword.getText().toString().trim();

        // The trimmed text is rejected when it is empty or shorter than 8 characters. For example,
        // "abc1234" (7 characters) shows a toast and keeps the dialog open, while "abcd1234"
        // passes.
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(v.getContext(), "密码不能为空哦^^", Toast.LENGTH_SHORT).show();
            return;
        }

        if (password.length() < 8) {
            Toast.makeText(v.getContext(), "密码需要大于8位哦^^", Toast.LENGTH_SHORT).show();
            return;
        }

        // Status and passWord are written to the shared wrapper before the connect call, and the
        // dialog is closed after it.
        wifiInfo.status.set(WifiInfoWrapper.SHOW_PROGRESS);
        wifiInfo.passWord = password;

        WifiConnector.getInstance().connectWithPassword(wifiInfo.scanResult, password, 1);

        dialog.dismiss();
    }

    /**
     * The analytics map key and the icon both follow the state before toggling; the flipped flag
     * is then applied to etPassword.
     */
    public void onTogglePasswordClick(View v) {
        ImageView view = (ImageView) v;

        HashMap<String, String> map = new HashMap<>();
        if (passwordVisible) {
            map.put("show_password", "show_password");
            view.setImageResource(R.mipmap.icon_hide_psd);
        } else {
            map.put("unshow_password", "unshow_password");
            view.setImageResource(R.mipmap.icon_show_psd);
        }
        MobclickAgent.onEvent(v.getContext(), "wifi_password_window_show_password", map);

        passwordVisible = !passwordVisible;


        InputUtils.setPasswordVisible(binding.etPassword, passwordVisible);
    }

    /**
     * Dismisses the dialog only if it is showing, then opens ConnectWifiFragment with the wrapper
     * under wifi_info and no type entry.
     */
    public void onDetailsClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("wifi_info", wifiInfo);
        SingleFragmentActivity.start(v.getContext(), bundle, "", ConnectWifiFragment.class.getName(), null);

    }

}
