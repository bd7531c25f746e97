package com.garrolia.wifistate;

import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;

public interface WifiStateListener {
    /**the wifi module has been enabled*/
    void onWifiEnabled();

    /**the wifi module has been disabled*/
    void onWifiDisabled();

    /**the wifi module is being enabled*/
    void onWifiEnabling();

    /**the wifi module is being disabled*/
    void onWifiDisabling();

    /**associating to the target wifi ie trying to connect to it*/
    void onAssociating(WifiInfo info);


    void onDisconnected(WifiInfo info);

    void onSupplicantStateChanged(SupplicantState supplicantState, WifiInfo info);

    /**the password is correct*/
    void onPasswordCorrect(WifiInfo info);

    /**the password you provide is wrong*/
    void onPasswordWrong(WifiInfo info);

}
