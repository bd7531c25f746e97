package com.garrolia.wifistate;

import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;

public class WifiStateAdapter implements WifiStateListener {
    @Override
    public void onWifiEnabled() {

    }

    @Override
    public void onWifiDisabled() {

    }

    @Override
    public void onWifiEnabling() {

    }

    @Override
    public void onWifiDisabling() {

    }

    @Override
    public void onAssociating(WifiInfo info) {

    }

    @Override
    public void onDisconnected(WifiInfo info) {

    }

    @Override
    public void onSupplicantStateChanged(SupplicantState supplicantState , WifiInfo info) {

    }

    @Override
    public void onPasswordCorrect(WifiInfo info) {

    }

    @Override
    public void onPasswordWrong(WifiInfo info) {

    }
}
