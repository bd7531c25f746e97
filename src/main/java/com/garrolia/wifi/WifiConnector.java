/*
 * Drives the device's Wi-Fi through WifiManager as a lazily built singleton that uses the
 * application context from ContextHolder. Building it registers one WifiStateReceiver for
 * supplicant and Wi-Fi state broadcasts and gives it the shared listener list and the manager.
 * Each connect or disconnect call first records a reason code in state. It then either reuses a
 * configuration found by getSavedConfiguration or builds one with createConfiguration and adds it
 * through enable. SSIDs are stored and compared in the quoted form from normalizeSsid, and
 * SecurityHelper turns a scan result's capability string into the code that picks the key
 * management.
 */
package com.garrolia.wifi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.garrolia.wifireceiver.WifiStateReceiver;
import com.garrolia.wifistate.WifiStateListener;
import com.quanevik.appshelf.components.ContextHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's Wi-Fi: switching, scanning and connecting, over WifiManager. One per application
 * context; its WifiStateReceiver passes the supplicant and Wi-Fi state broadcasts to the listeners.
 */
public class WifiConnector {

    /**
     * Built on the first getInstance call and kept afterwards; getInstance is synchronized, so two
     * threads making the first call at once still create only one.
     */
    private static WifiConnector instance;

    private final WifiManager wifiManager;
    /**
     * This same list object is given to the receiver in the constructor; copy-on-write lets it be
     * iterated while listeners are added or removed without a ConcurrentModificationException.
     */
    private final List<WifiStateListener> listeners = new CopyOnWriteArrayList<>();
    private final SecurityHelper securityHelper = new SecurityHelper();
    /**
     * Why the current connection was started, read by WifiStateReceiver: 0 none, 1 password
     * entered, 2 user disconnect, 3 share dialog, 4 smart-connect guess.
     */
    private int state;

    private WifiConnector(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // The receiver is given the listener list and the manager, not this object.
        context.registerReceiver(new WifiStateReceiver(listeners, wifiManager), filter);
    }

    public static synchronized WifiConnector getInstance() {
        if (instance == null) {
            // ContextHolder must already be attached; before that getContext returns null and the
            // constructor throws when it calls getSystemService on it.
            instance = new WifiConnector(ContextHolder.getContext());
        }
        return instance;
    }

    /** The SSID as WifiInfo.getSSID() gives it: in double quotes. */
    public static String normalizeSsid(String ssid) {
        // For example Home becomes "Home"; both getSavedConfiguration and createConfiguration rely
        // on this quoted form.
        return "\"" + ssid + "\"";
    }

    public void addListener(WifiStateListener listener) {
        // A listener already present, by equals, is not added again, so the list holds each one
        // once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(WifiStateListener listener) {
        listeners.remove(listener);
    }

    public SecurityHelper getSecurityHelper() {
        return securityHelper;
    }

    public int getState() {
        return state;
    }

    public void resetState() {
        state = 0;
    }

    public WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    public List<ScanResult> getScanResults() {
        return wifiManager.getScanResults();
    }

    public boolean startScan() {
        return wifiManager.startScan();
    }

    public boolean openWifi() {
        return wifiManager.setWifiEnabled(true);
    }

    public boolean closeWifi() {
        return wifiManager.setWifiEnabled(false);
    }

    public boolean disconnect() {
        // Set before the call, so the reason is already in place when the broadcasts caused by the
        // disconnect arrive.
        state = 2;
        return wifiManager.disconnect();
    }

    /**
     * Saves a hidden network typed in by hand and connects to it. cipherCode is a code of
     * SecurityHelper.getSecurityCode.
     */
    public boolean addNetwork(String ssid, String password, String cipherCode) {
        // Marked hidden, so the device probes for the SSID instead of waiting to see it in a scan.
        state = 1;
        return enable(createConfiguration(ssid, password, cipherCode, true));
    }

    /** Connects to an open network, or to a saved one with its stored configuration. */
    public boolean connectDirect(ScanResult scanResult, boolean hidden, int state) {
        // The parameter shadows the field; this.state is the field.
        this.state = state;
        WifiConfiguration saved = getSavedConfiguration(scanResult.SSID);
        if (saved != null) {
            // A saved network is used with its stored credentials; reconnect runs only if
            // enableNetwork succeeded.
            return wifiManager.enableNetwork(saved.networkId, true) && wifiManager.reconnect();
        }
        // Not saved: a new configuration is built as OPEN, whatever the scan result's capabilities
        // say.
        return enable(createConfiguration(scanResult.SSID, null, SecurityHelper.OPEN, hidden));
    }

    /** Connects with the given password, replacing a saved configuration of the network. */
    public boolean connectWithPassword(ScanResult scanResult, String password, int state) {
        this.state = state;
        WifiConfiguration saved = getSavedConfiguration(scanResult.SSID);
        if (saved != null) {
            // Removed so that the password given here replaces the stored credentials instead of
            // competing with them.
            wifiManager.removeNetwork(saved.networkId);
        }
        // The security code comes from the scan result's capabilities, not from the removed entry.
        return enable(createConfiguration(scanResult.SSID, password, securityHelper.getSecurityCode(scanResult), false));
    }

    private boolean enable(WifiConfiguration config) {
        int networkId = wifiManager.addNetwork(config);
        // addNetwork gives -1 on failure; the && chain stops at the first failing step, so false
        // can also mean the network was added but not enabled or reconnected.
        return networkId != -1 && wifiManager.enableNetwork(networkId, true) && wifiManager.reconnect();
    }

    private WifiConfiguration getSavedConfiguration(String ssid) {
        // A null list is treated as nothing saved.
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (configurations != null) {
            for (WifiConfiguration configuration : configurations) {
                // The first configuration whose quoted SSID matches wins.
                if (normalizeSsid(ssid).equals(configuration.SSID)) {
                    return configuration;
                }
            }
        }
        return null;
    }

    private WifiConfiguration createConfiguration(String ssid, String password, String cipherCode, boolean hidden) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = normalizeSsid(ssid);
        config.hiddenSSID = hidden;
        // Any code other than WEP, PSK and EAP, OPEN included, reaches the default branch, which
        // sets no key and leaves password unused.
        switch (cipherCode) {
            case SecurityHelper.WEP:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                // Quoted, so the key is read as ASCII text rather than hex; slot 0 is also the
                // transmit key.
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                break;
            case SecurityHelper.PSK:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                // The passphrase is quoted; an unquoted value would be read as a hex key.
                config.preSharedKey = "\"" + password + "\"";
                break;
            case SecurityHelper.EAP:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
                // Only the password is set here; no identity or EAP method is chosen.
                config.enterpriseConfig.setPassword(password);
                break;
            default:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        return config;
    }

    /** A network's security, as a code ("0" open, "1" WEP, "2" PSK, "3" EAP) or as its text. */
    public static class SecurityHelper {
        /**
         * getSecurityStr parses these codes back into indexes into TEXTS, so they must stay "0" to
         * "3" in the same order as TEXTS.
         */
        public static final String OPEN = "0";
        public static final String WEP = "1";
        public static final String PSK = "2";
        public static final String EAP = "3";
        private static final String[] TEXTS = {"无", "WEP", "WPA/WPA2 PSK", "802.1x EAP"};

        public String getSecurityCode(ScanResult scanResult) {
            String capabilities = scanResult.capabilities;
            // The first match wins: "[WPA2-PSK-CCMP][ESS]" has no WEP but has PSK, so it gives
            // "2"; a string holding both PSK and EAP also gives PSK; no match gives OPEN.
            if (capabilities.contains("WEP")) {
                return WEP;
            } else if (capabilities.contains("PSK")) {
                return PSK;
            } else if (capabilities.contains("EAP")) {
                return EAP;
            }
            return OPEN;
        }

        /** The text, as WifiInfoWrapper.securityStr holds it. */
        public String getSecurity(ScanResult scanResult) {
            return getSecurityStr(scanResult);
        }

        public String getSecurityStr(ScanResult scanResult) {
            // For example, code "2" is parsed to index 2, which gives "WPA/WPA2 PSK".
            return TEXTS[Integer.parseInt(getSecurityCode(scanResult))];
        }
    }
}
