package com.garrolia.wifi;

import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

/** The device stand-in's Wi-Fi: Robolectric's, with the disconnect() that it lacks (robolectric.properties registers it). */
@Implements(WifiManager.class)
public class ShadowDisconnectingWifiManager extends ShadowWifiManager {
    @Implementation
    protected boolean disconnect() {
        setConnectionInfo(ShadowWifiInfo.newInstance());
        return true;
    }
}
