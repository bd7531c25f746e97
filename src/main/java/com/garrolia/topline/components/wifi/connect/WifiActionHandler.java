/*
 * Dispatches an action from the WiFi function dialog. It closes the dialog, then compares
 * model.iconRes with a fixed set of mipmap ids and either opens a screen through
 * SingleFragmentActivity, shows a dialog, or calls WifiConnector directly. Every branch except the
 * key branch logs a MobclickAgent event first. The detection screens receive model.wifiInfo under
 * the key wifiInfo, while the connect screen gets it under wifi_info together with a type flag. An
 * iconRes matching none of the ids does nothing beyond dismissing the dialog.
 */
package com.garrolia.topline.components.wifi.connect;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.wifi.WifiConnector;
import com.garrolia.library.component.SingleFragmentActivity;
import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.topline.R;
import com.garrolia.topline.components.model.FunModel;
import com.garrolia.topline.components.wifi.ConnectWifiFragment;
import com.garrolia.topline.components.wifi.NetSpeedFragment;
import com.garrolia.topline.components.wifi.SecurityCheckFragment;
import com.garrolia.topline.components.wifi.SignalTestFragment;
import com.garrolia.topline.databinding.DialogConnectBinding;
import com.garrolia.topline.utils.EventIds;
import com.garrolia.topline.utils.ToastUtils;
import com.garrolia.topline.view.WifiFunctionDialog;
import com.umeng.analytics.MobclickAgent;
import com.quanevik.appshelf.components.utils.DensityUtils;

/**
 * Routes a tapped function item to its action; model.iconRes holds a drawable resource id, and
 * that id selects the branch.
 */
public class WifiActionHandler {

    /**
     * dialog and model must be non-null; the dismiss happens only when the dialog is showing, so a
     * call with a closed dialog still proceeds.
     */
    public static void handleItemAction(View v, FunModel model, WifiFunctionDialog dialog) {

        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // Only the signal, security and speed branches read this bundle; the other branches build
        // their own or need none.
        Bundle bundle = new Bundle();
        bundle.putParcelable("wifiInfo", model.wifiInfo);


        if (model.iconRes == R.mipmap.signal) {
            // 信号检测
            MobclickAgent.onEvent(v.getContext(), EventIds.wifiSignal);
            SingleFragmentActivity.start(v.getContext(), bundle, "信号检测", SignalTestFragment.class.getName(), "");
        } else if (model.iconRes == R.mipmap.safe) {
            // 安全检测
            MobclickAgent.onEvent(v.getContext(), EventIds.wifiSafe);
            SingleFragmentActivity.start(v.getContext(), bundle, "安全检测", SecurityCheckFragment.class.getName(), "");
        } else if (model.iconRes == R.mipmap.speed) {
            // 测试速度
            MobclickAgent.onEvent(v.getContext(), EventIds.wifiInternetSpeed);
            SingleFragmentActivity.start(v.getContext(), bundle, "网络测速", NetSpeedFragment.class.getName(), "");
        } else if (model.iconRes == R.mipmap.disconnect) {
            // 断开连接

            MobclickAgent.onEvent(v.getContext(), EventIds.wifiCut);

            // The result only selects which toast is shown, and no state on model changes.
            boolean disconnected = WifiConnector.getInstance().disconnect();
            if (disconnected) {
                ToastUtils.showToast("断开网络成功！");
            } else {
                ToastUtils.showToast("断开网络失败！");
            }

        } else if (model.iconRes == R.mipmap.password) {
            // 输入密码连接

            MobclickAgent.onEvent(v.getContext(), EventIds.wifiPasswordConnection);

            // Built anew on each tap; the WifiPasswordDialog listener receives both this dialog
            // and its binding, so it can dismiss the dialog and read etPassword.
            Dialog passwordDialog = new Dialog(v.getContext(), R.style.Dialog_Empty);
            DialogConnectBinding binding = DataBindingUtil.inflate(LayoutInflater.from(v.getContext()), R.layout.dialog_connect, null, false);
            binding.setConnectListener(new WifiPasswordDialog(model.wifiInfo, passwordDialog, binding));
            binding.setWifiInfo(model.wifiInfo);
            passwordDialog.setContentView(binding.getRoot(), new ViewGroup.LayoutParams(DensityUtils.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT));
            passwordDialog.setCancelable(true);
            passwordDialog.show();
        } else if (model.iconRes == R.mipmap.key) {

            // Apart from the analytics call, the key and smart branches differ only in the type
            // value put here: 0 for key, 1 for smart.
            Bundle b = new Bundle();
            b.putInt("type", 0);
            b.putParcelable("wifi_info", model.wifiInfo);
            SingleFragmentActivity.start(v.getContext(), b, "", ConnectWifiFragment.class.getName(), null);

        } else if (model.iconRes == R.mipmap.smart) {

            MobclickAgent.onEvent(v.getContext(), EventIds.wifiKeyConnection);

            Bundle b = new Bundle();
            b.putInt("type", 1);
            b.putParcelable("wifi_info", model.wifiInfo);
            SingleFragmentActivity.start(v.getContext(), b, "", ConnectWifiFragment.class.getName(), null);

        } else if (model.iconRes == R.mipmap.share) {
            // 分享WiFi

            MobclickAgent.onEvent(v.getContext(), EventIds.wifiShare);

            com.garrolia.topline.view.WifiShareDialog shareDialog = new com.garrolia.topline.view.WifiShareDialog(v.getContext(), R.style.Dialog_Empty, model.wifiInfo);
            shareDialog.show();
        } else if (model.iconRes == R.mipmap.direct) {
            // 连接wifi

            MobclickAgent.onEvent(v.getContext(), EventIds.wifiDirectConnection);

            // The status is set right after the connect call returns, which puts the item into its
            // progress state.
            WifiConnector.getInstance().connectDirect(model.wifiInfo.scanResult, false, 1);
            model.wifiInfo.status.set(WifiInfoWrapper.SHOW_PROGRESS);
        }
    }


}
