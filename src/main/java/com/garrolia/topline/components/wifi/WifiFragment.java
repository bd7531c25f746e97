package com.garrolia.topline.components.wifi;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.entries.NoticeResponse;
import com.garrolia.library.entries.PassWordResponse;
import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.library.lifecycle.HttpSubscriber;
import com.garrolia.library.lifecycle.SchedulerTransformers;
import com.garrolia.topline.R;
import com.garrolia.topline.api.AppContext;
import com.garrolia.topline.components.adapter.WifiListAdapter;
import com.garrolia.topline.components.wifi.connect.WifiSwitchController;
import com.garrolia.topline.databinding.FragmentWifiBinding;
import com.garrolia.topline.utils.PermissionUtils;
import com.garrolia.wifi.WifiConnector;
import com.garrolia.wifistate.WifiStateAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

/**
 * The Wi-Fi tab: the on/off switch, the current network, the scanned networks in their groups
 * and the server's notices.
 */
public class WifiFragment extends BaseFragment {

    private FragmentWifiBinding binding;
    private WifiListAdapter adapter;
    private final WifiSwitchController switchController = new WifiSwitchController();
    private final WifiConnector connector = WifiConnector.getInstance();

    private final WifiStateAdapter wifiStateListener = new WifiStateAdapter() {
        @Override
        public void onWifiEnabled() {
            showWifiState(true);
            scan();
        }

        @Override
        public void onWifiDisabled() {
            showWifiState(false);
        }

        @Override
        public void onAssociating(WifiInfo info) {
            WifiInfoWrapper wifi = adapter.findWifiBySsid(info);
            if (wifi != null) {
                wifi.status.set(WifiInfoWrapper.SHOW_PROGRESS);
            }
        }

        @Override
        public void onPasswordCorrect(WifiInfo info) {
            showWifiState(true);
            scan();
        }

        @Override
        public void onPasswordWrong(WifiInfo info) {
            WifiInfoWrapper wifi = adapter.findWifiBySsid(info);
            if (wifi != null) {
                wifi.status.set(WifiInfoWrapper.SHOW_LOCK);
            }
        }

        @Override
        public void onDisconnected(WifiInfo info) {
            showWifiState(true);
            scan();
        }
    };

    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showList(connector.getScanResults());
        }
    };

    @Override
    protected ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_wifi, container, false);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        binding = getBinding();
        binding.setPresenter(switchController);
        adapter = new WifiListAdapter(getContext());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        binding.refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan();
            }
        });
        binding.noPermissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtils.requestLocationPermission(WifiFragment.this, true)) {
                    scan();
                }
            }
        });
        connector.addListener(wifiStateListener);
        getActivity().registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    @Override
    public void reload() {
        showWifiState(wifiManager().isWifiEnabled());
        scan();
        AppContext.getApi().fetchFloatWindow()
                .compose(SchedulerTransformers.<NoticeResponse>ioMainTransformer())
                .compose(this.<NoticeResponse>bindToLifecycle())
                .subscribe(new HttpSubscriber<NoticeResponse>() {
                    @Override
                    public void onSuccess(NoticeResponse response) {
                        boolean show = response.enable && response.dataList != null && !response.dataList.isEmpty();
                        binding.noticeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                        if (show) {
                            binding.autoScrollTextView.setNotices(response.dataList);
                        }
                    }

                    @Override
                    public void onHttpError(Response response) {
                        binding.noticeLayout.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.onPermissionsResult(requestCode, permissions, grantResults);
        scan();
    }

    private WifiManager wifiManager() {
        return (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private void showWifiState(boolean enabled) {
        switchController.wifiSwitchState.set(enabled);
        binding.wifiOpenLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        binding.wifiCloseLayout.setVisibility(enabled ? View.GONE : View.VISIBLE);
        binding.contentLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        String ssid = connector.getConnectionInfo().getSSID();
        binding.wifiName.setText(ssid == null || ssid.equals(WifiManager.UNKNOWN_SSID) ? "" : ssid.replace("\"", ""));
    }

    /** Shows one of the content views: no permission, empty, the list or loading. */
    private void showContent(View shown) {
        View[] views = {binding.noPermissionLayout, binding.emptyText, binding.recyclerView, binding.loadingLayout};
        for (View view : views) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }

    private void scan() {
        if (!wifiManager().isWifiEnabled()) {
            return;
        }
        if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            showContent(binding.noPermissionLayout);
            return;
        }
        showContent(binding.loadingLayout);
        binding.progressView.start();
        connector.startScan();
    }

    /**
     * Each network becomes a row: the current one, saved (2), open (1) or locked (4); the server
     * then marks the locked ones whose password it knows (3).
     */
    private void showList(List<ScanResult> scanResults) {
        showWifiState(wifiManager().isWifiEnabled());
        if (scanResults == null || scanResults.isEmpty()) {
            showContent(binding.emptyText);
            return;
        }
        Set<String> saved = new HashSet<>();
        List<WifiConfiguration> configured = wifiManager().getConfiguredNetworks();
        if (configured != null) {
            for (WifiConfiguration configuration : configured) {
                saved.add(configuration.SSID);
            }
        }
        String current = connector.getConnectionInfo().getSSID();
        final List<WifiInfoWrapper> list = new ArrayList<>();
        final List<WifiInfoWrapper> locked = new ArrayList<>();
        for (ScanResult scanResult : scanResults) {
            if (TextUtils.isEmpty(scanResult.SSID)) {
                continue;
            }
            WifiInfoWrapper wifi = WifiInfoWrapper.getWifiInfoWrapper(scanResult);
            wifi.type = WifiInfoWrapper.ITEM_INFO;
            String quoted = WifiConnector.normalizeSsid(scanResult.SSID);
            if (saved.contains(quoted)) {
                wifi.wifiType = WifiInfoWrapper.TYPE_FREE_LOCAL;
            } else if (WifiConnector.SecurityHelper.OPEN.equals(wifi.securityStr)) {
                wifi.wifiType = WifiInfoWrapper.TYPE_FREE_NONE;
            } else {
                locked.add(wifi);
            }
            if (quoted.equals(current)) {
                wifi.isCurrent = true;
                wifi.status.set(WifiInfoWrapper.SHOW_CURRENT);
            }
            list.add(wifi);
        }
        list.add(marker(WifiInfoWrapper.ITEM_DIVIDER, WifiInfoWrapper.TYPE_DIVIDER_FREE));
        list.add(marker(WifiInfoWrapper.ITEM_DIVIDER, WifiInfoWrapper.TYPE_DIVIDER_LOCK));
        list.add(marker(WifiInfoWrapper.ITEM_ADD, WifiInfoWrapper.TYPE_ADD));
        showWifiList(list);
        if (locked.isEmpty()) {
            return;
        }
        AppContext.getApi().checkSsid(0, 0, locked)
                .compose(SchedulerTransformers.<PassWordResponse>ioMainTransformer())
                .compose(this.<PassWordResponse>bindToLifecycle())
                .subscribe(new HttpSubscriber<PassWordResponse>() {
                    @Override
                    public void onSuccess(PassWordResponse response) {
                        if (response.pubSsids == null) {
                            return;
                        }
                        for (PassWordResponse.Info info : response.pubSsids) {
                            for (WifiInfoWrapper wifi : locked) {
                                if (wifi.ssid.equals(info.ssid)) {
                                    wifi.wifiType = WifiInfoWrapper.TYPE_FREE_NET;
                                    wifi.passWord = info.password;
                                }
                            }
                        }
                        showWifiList(list);
                    }

                    @Override
                    public void onHttpError(Response response) {
                    }
                });
    }

    private void showWifiList(List<WifiInfoWrapper> list) {
        adapter.sortWifiList(list);
        adapter.setData(list);
        showContent(binding.recyclerView);
    }

    private static WifiInfoWrapper marker(int type, int wifiType) {
        WifiInfoWrapper wifi = new WifiInfoWrapper();
        wifi.type = type;
        wifi.wifiType = wifiType;
        return wifi;
    }

    @Override
    public void onDestroyView() {
        connector.removeListener(wifiStateListener);
        getActivity().unregisterReceiver(scanReceiver);
        super.onDestroyView();
    }
}
