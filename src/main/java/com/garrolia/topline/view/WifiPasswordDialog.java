package com.garrolia.topline.view;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.topline.R;
import com.garrolia.topline.databinding.ShareDialogBinding;
import com.garrolia.topline.utils.InputUtils;
import com.garrolia.topline.utils.ToastUtils;
import com.garrolia.wifi.WifiConnector;
import com.quanevik.appshelf.components.utils.DensityUtils;

public class WifiPasswordDialog extends Dialog {

    private boolean passwordVisible = false;

    public WifiPasswordDialog(Context context, int theme, WifiInfoWrapper wifiInfo) {
        super(context, theme);
        final ShareDialogBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_share, null, false);
        // The dialog is a fixed 300dp wide, and its height wraps its content.
        setContentView(binding.getRoot(), new ViewGroup.LayoutParams(DensityUtils.dp2px(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(false);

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
                String password = binding.ssidEditText.getText().toString().trim();
                // After trimming, a password shorter than 8 characters shows a toast and leaves
                // the dialog open.
                if (!TextUtils.isEmpty(password) && password.length() >= 8) {
                    // Type 2 connects without the typed password. Every other type passes the
                    // password along. In both cases the dialog closes once the connection attempt
                    // starts.
                    if (wifiInfo.wifiType == 2) {
                        WifiConnector.getInstance().connectDirect(wifiInfo.scanResult, false, 3);
                    } else {
                        WifiConnector.getInstance().connect(wifiInfo.scanResult, password, 3);
                    }
                    dismiss();
                } else {
                    ToastUtils.showToast("密码长度不够8位！");
                }
            }
        });

        binding.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is picked from the state before the toggle, and the flipped flag is
                // then applied to the field.
                if (passwordVisible) {
                    binding.infoButton.setImageResource(R.mipmap.icon_hide_psd);
                } else {
                    binding.infoButton.setImageResource(R.mipmap.icon_show_psd);
                }
                passwordVisible = !passwordVisible;
                InputUtils.setPasswordVisible(binding.ssidEditText, passwordVisible);
            }
        });

    }

}
