/*
 * Tests WifiConnector by feeding it supplicant-state broadcasts, the way the Wi-Fi service reports
 * a join. setUp resets the singleton and registers one listener that appends a letter per event to
 * heard, so each test checks the sequence of events as a string. network() builds scan results
 * whose capabilities decide the security, and supplicant() broadcasts states and then runs the
 * main looper so receivers handle them before the next assertion. The tests cover security codes,
 * how the connect reason turns a disconnect into a wrong password or silence, and which
 * configuration a direct connect enables.
 */
package com.garrolia.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.garrolia.library.download2.DownloadTestBase;
import com.garrolia.wifistate.WifiStateAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

@RunWith(RobolectricTestRunner.class)
public class WifiConnectorTest {

    /** What the listeners heard: w wrong password, c correct, d disconnected. */
    private final StringBuilder heard = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        // The singleton is reset before the listener is added, so that each test's heard counts
        // only its own events.
        DownloadTestBase.reset(WifiConnector.class);
        WifiConnector.getInstance().addListener(new WifiStateAdapter() {
            public void onPasswordWrong(WifiInfo info) { heard.append('w'); }
            public void onPasswordCorrect(WifiInfo info) { heard.append('c'); }
            public void onDisconnected(WifiInfo info) { heard.append('d'); }
        });
    }

    public static ScanResult network(String ssid, String capabilities) {
        // The BSSID, level -60 and frequency 2412 are fixed; only ssid and capabilities vary
        // between networks.
        return ShadowScanResult.newInstance(ssid, "02:00:00:00:00:01", capabilities, -60, 2412);
    }

    /** The device reports these supplicant states, as the Wi-Fi service would. */
    public static void supplicant(SupplicantState... states) {
        for (SupplicantState state : states) {
            // SupplicantState is an enum, so it is both Serializable and Parcelable; the cast
            // picks the Parcelable putExtra overload, and without it the call is ambiguous.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) state));
        }
        // sendBroadcast only queues delivery on the main looper. Idling it runs the receivers, so
        // heard is current when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void securityCodesFromCapabilities() {
        WifiConnector.SecurityHelper helper = WifiConnector.getInstance().getSecurityHelper();
        // Capabilities map to codes: none gives "0", WEP "1", PSK "2" and EAP "3". A WPA-PSK
        // network is described as "WPA/WPA2 PSK".
        assertEquals("0", helper.getSecurityCode(network("a", "[ESS]")));
        assertEquals("1", helper.getSecurityCode(network("a", "[WEP][ESS]")));
        assertEquals("2", helper.getSecurityCode(network("a", "[WPA2-PSK-CCMP][ESS]")));
        assertEquals("3", helper.getSecurityCode(network("a", "[WPA2-EAP-CCMP][ESS]")));
        assertEquals("WPA/WPA2 PSK", helper.getSecurityStr(network("a", "[WPA-PSK-TKIP]")));
        // Wraps the name in double quotes, the form WifiConfiguration.SSID is later read back in.
        assertEquals("\"a\"", WifiConnector.normalizeSsid("a"));
    }

    @Test
    public void connectReasonDecidesWhatADisconnectMeans() {
        WifiConnector connector = WifiConnector.getInstance();
        ScanResult locked = network("home", "[WPA2-PSK-CCMP][ESS]");
        // A typed password that the network turns down after associating.
        connector.connectWithPassword(locked, "wrong-password", 1);
        // With reason 1, a DISCONNECTED after ASSOCIATED reports a wrong password once and returns
        // the state to 0.
        supplicant(SupplicantState.ASSOCIATING, SupplicantState.ASSOCIATED, SupplicantState.DISCONNECTED);
        assertEquals("w", heard.toString());
        assertEquals(0, connector.getState());
        // A failed smart guess is silent.
        supplicant(SupplicantState.SCANNING);
        // With reason 4, the disconnect after ASSOCIATING adds no 'w', and the state still returns
        // to 0.
        connector.connectWithPassword(locked, "123456789", 4);
        supplicant(SupplicantState.ASSOCIATING, SupplicantState.DISCONNECTED);
        assertEquals("w", heard.toString());
        assertEquals(0, connector.getState());
        // A handshake that completes proves the password.
        connector.connectWithPassword(locked, "right-password", 1);
        // COMPLETED after FOUR_WAY_HANDSHAKE adds 'c'.
        supplicant(SupplicantState.ASSOCIATING, SupplicantState.FOUR_WAY_HANDSHAKE, SupplicantState.COMPLETED);
        assertEquals("wc", heard.toString());
        // The user's own disconnect.
        connector.disconnect();
        // After disconnect(), the DISCONNECTED report gives 'd', not 'w'.
        supplicant(SupplicantState.DISCONNECTED);
        assertEquals("wcd", heard.toString());
        // The user's disconnect while a network still associates.
        connector.connectDirect(network("Cafe", "[ESS]"), false, 1);
        supplicant(SupplicantState.ASSOCIATING);
        connector.disconnect();
        // Still 'd', although the Cafe join had only reached ASSOCIATING.
        supplicant(SupplicantState.DISCONNECTED);
        assertEquals("wcdd", heard.toString());
        // The share dialog's password is wrong at any disconnect.
        connector.connectWithPassword(locked, "shared-password", 3);
        // With reason 3, a DISCONNECTED with no ASSOCIATING before it still gives 'w'.
        supplicant(SupplicantState.DISCONNECTED);
        assertEquals("wcddw", heard.toString());
    }

    @Test
    public void directConnectUsesTheSavedConfigurationOrAnOpenOne() {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiConnector connector = WifiConnector.getInstance();
        connector.connectDirect(network("Cafe", "[ESS]"), false, 1);
        // An open network completes with no handshake.
        supplicant(SupplicantState.ASSOCIATING, SupplicantState.ASSOCIATED, SupplicantState.COMPLETED);
        assertEquals("c", heard.toString());
        // The open network's configuration is the first configured one, uses key management NONE
        // and is the network that was enabled.
        WifiConfiguration open = wifiManager.getConfiguredNetworks().get(0);
        assertEquals("\"Cafe\"", open.SSID);
        assertTrue(open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertEquals(open.networkId, (int) shadowOf(wifiManager).getLastEnabledNetwork().first);

        connector.connectWithPassword(network("Home", "[WPA2-PSK-CCMP][ESS]"), "home-pass", 1);
        // The id enabled for Home's password join is kept to compare with the later direct join.
        int saved = shadowOf(wifiManager).getLastEnabledNetwork().first;
        connector.connectDirect(network("Cafe", "[ESS]"), false, 1);
        // A saved network is joined with its own configuration; none is added.
        connector.connectDirect(network("Home", "[WPA2-PSK-CCMP][ESS]"), false, 1);
        // Still two configurations, Cafe and Home, so neither direct join to a saved network added
        // one.
        assertEquals(2, wifiManager.getConfiguredNetworks().size());
        assertEquals(saved, (int) shadowOf(wifiManager).getLastEnabledNetwork().first);
    }
}
