/*
 * Backs the WiFi on/off switch. The checkbox's new checked state decides whether the shared
 * WifiConnector opens or closes WiFi, and the outcome is logged with an analytics map naming the
 * direction. On failure the checkbox is reverted and the user is pointed to location permission or
 * GPS settings. onGpsTipClick retries opening WiFi and explains a failure the same way.
 */
package com.garrolia.topline.components.wifi.connect;

import android.Manifest;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import com.garrolia.wifi.WifiConnector;
import com.garrolia.topline.utils.ActivityUtils;
import com.garrolia.topline.utils.EventIds;
import com.garrolia.topline.utils.LocationUtils;
import com.garrolia.topline.utils.PermissionUtils;
import com.garrolia.topline.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class WifiSwitchController {

    public ObservableBoolean wifiSwitchState = new ObservableBoolean(false);

    /**
     * The singleton is fetched when the controller is constructed, and both handlers use it.
     */
    private WifiConnector connector = WifiConnector.getInstance();

    public void onSwitchToggle(View v) {

        CheckBox cb = (CheckBox) v;
        boolean success;

        HashMap<String, String> map = new HashMap<>();

        if (cb.isChecked()) {
            // 开启WiFi
            success = connector.openWifi();
            map.put("wifi_open", "wifi_open");
        } else {
            // 关闭WiFi
            success = connector.closeWifi();
            map.put("wifi_close", "wifi_close");
        }

        MobclickAgent.onEvent(v.getContext(), EventIds.wifiCloseOpen, map);

        // On failure the checkbox is flipped back first. A missing fine-location permission is
        // then reported and ends the handler. Only with the permission granted is GPS checked, and
        // location settings open with request code 1000 when GPS is off; with permission and GPS
        // on, only the revert happens.
        if (!success) {
            // 回退操作
            cb.setChecked(!cb.isChecked());

            if (!PermissionUtils.hasPermission(v.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                // 没有定位权限
                ToastUtils.showToast("未获取到GPS权限！");
                return;
            }

            if (!LocationUtils.isGpsEnabled(v.getContext())) {
                // 未开启GPS
                ToastUtils.showToast("请开启GPS！");
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                ActivityUtils.getActivity(v).startActivityForResult(intent, 1000);
            }
        }
    }

    /**
     * On failure, GPS off gives the GPS toast and GPS on gives the permission toast; success shows
     * nothing.
     */
    public void onGpsTipClick(View v) {
        if (!connector.openWifi()) {
            if (!LocationUtils.isGpsEnabled(v.getContext())) {
                ToastUtils.showToast("请开启GPS！");
            } else {
                ToastUtils.showToast("未获取到权限！");
            }
        }
    }
}
