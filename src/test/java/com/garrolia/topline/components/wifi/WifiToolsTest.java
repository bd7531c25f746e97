package com.garrolia.topline.components.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.net.wifi.SupplicantState.ASSOCIATED;
import static android.net.wifi.SupplicantState.ASSOCIATING;
import static android.net.wifi.SupplicantState.COMPLETED;
import static android.net.wifi.SupplicantState.DISCONNECTED;
import static android.net.wifi.SupplicantState.FOUR_WAY_HANDSHAKE;
import static com.garrolia.wifi.WifiConnectorTest.supplicant;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.view.LayoutInflater;
import android.databinding.ViewDataBinding;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;


import android.location.Location;
import android.location.LocationManager;

import com.garrolia.library.api.ApiConfig;
import com.garrolia.library.component.ActivityStateHelper;
import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.util.PreferenceUtils;
import com.garrolia.topline.databinding.FragmentSignalTestBinding;
import com.garrolia.topline.view.WifiShareDialog;
import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.library.component.SingleFragmentActivity;
import com.garrolia.topline.R;
import com.garrolia.topline.components.wifi.connect.WifiPasswordDialog;
import com.garrolia.topline.databinding.AddWifiFragmentBinding;
import com.garrolia.topline.databinding.CapacityConnectBinding;
import com.garrolia.topline.databinding.DialogConnectBinding;
import com.garrolia.wifi.WifiConnector;
import com.garrolia.wifi.WifiConnectorTest;
import com.garrolia.wifistate.WifiStateAdapter;
import com.quanevik.appshelf.components.AppContext2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import localserver.LocalServer;
import localserver.WifiEndpoints;

import java.util.List;

/** The Wi-Fi tool screens, each opened in SingleFragmentActivity as the Wi-Fi tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class WifiToolsTest {

    private ActivityController<SingleFragmentActivity> controller;
    private WifiManager wifiManager;

    @Before
    public void setUp() {
        AppContext2.getInstance().attach(RuntimeEnvironment.getApplication());
        wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** Opens the screen with SingleFragmentActivity.start's extras and answers its binding. */
    @SuppressWarnings("unchecked")
    private <T extends ViewDataBinding> T open(Class<? extends Fragment> page, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class)
                .putExtra("pageTitle", "").putExtra("pageClassName", page.getName()).putExtra("pageTag", "page");
        if (args != null) {
            intent.putExtras(args);
        }
        controller = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup();
        idle();
        BaseFragment fragment = (BaseFragment) controller.get().getSupportFragmentManager().findFragmentByTag("page");
        return (T) fragment.getStateView().getChildAt(0).getTag();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addNetworkByHand() {
        AddWifiFragmentBinding binding = open(AddWifiFragment.class, null);
        binding.ssidEditText.setText("Guest");
        idle();
        assertFalse(binding.saveButton.isEnabled());
        // The cipher row opens the picker; WPA2 shows the password box.
        ((android.view.ViewGroup) binding.hintText.getParent()).getChildAt(2).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.rb3).performClick();
        idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cipher_wpa2), binding.hintText.getText().toString());
        assertEquals(View.VISIBLE, binding.scanLayout.getVisibility());
        binding.passwordEditText.setText("secret-88");
        idle();
        assertTrue(binding.saveButton.isEnabled());

        binding.saveButton.performClick();
        List<WifiConfiguration> saved = wifiManager.getConfiguredNetworks();
        assertEquals("\"Guest\"", saved.get(0).SSID);
        assertEquals("\"secret-88\"", saved.get(0).preSharedKey);
        assertTrue(saved.get(0).hiddenSSID);
        assertTrue(controller.get().isFinishing());
    }

    private static WifiInfoWrapper locked(String ssid) {
        ScanResult scanResult = WifiConnectorTest.network(ssid, "[WPA2-PSK-CCMP][ESS]");
        return WifiInfoWrapper.getWifiInfoWrapper(scanResult);
    }

    @Test
    public void oneKeyAndSmartConnectRunTheirSteps() {
        // Smart connect (type 1) tries a common password, which the network turns down.
        Bundle args = new Bundle();
        args.putInt("type", 1);
        args.putParcelable("wifi_info", locked("Home"));
        CapacityConnectBinding binding = open(ConnectWifiFragment.class, args);
        assertEquals("Home", binding.wifiName.getText().toString());
        assertEquals("\"123456789\"", wifiManager.getConfiguredNetworks().get(0).preSharedKey);
        supplicant(ASSOCIATING, ASSOCIATED, DISCONNECTED);
        assertTrue(binding.address2.isChecked());
        assertFalse(binding.success2.isChecked());
        assertEquals(View.VISIBLE, binding.cancel.getVisibility());
        controller.pause().stop().destroy();

        // One-key connect (type 0) with the password the server knows ends connected.
        WifiInfoWrapper home = locked("Home");
        home.passWord = "known-pass";
        args.putInt("type", 0);
        args.putParcelable("wifi_info", home);
        binding = open(ConnectWifiFragment.class, args);
        assertTrue(binding.address1.isChecked());
        assertEquals("\"known-pass\"", wifiManager.getConfiguredNetworks().get(0).preSharedKey);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(wifiManager).setConnectionInfo(info);
        supplicant(ASSOCIATING, FOUR_WAY_HANDSHAKE, COMPLETED);
        assertTrue(binding.success1.isChecked() && binding.success2.isChecked());
        assertEquals(View.INVISIBLE, binding.cancel.getVisibility());
    }

    @Test
    public void lockedNetworkWithThePasswordDialog() {
        final StringBuilder heard = new StringBuilder();
        WifiConnector.getInstance().addListener(new WifiStateAdapter() {
            public void onPasswordWrong(WifiInfo info) { heard.append("wrong"); }
        });
        WifiInfoWrapper home = locked("Home");
        // Built as the Wi-Fi tab's password action builds it.
        android.app.Activity activity = Robolectric.setupActivity(android.app.Activity.class);
        Dialog dialog = new Dialog(activity, R.style.Dialog_Empty);
        DialogConnectBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_connect, null, false);
        binding.setConnectListener(new WifiPasswordDialog(home, dialog, binding));
        binding.setWifiInfo(home);
        dialog.setContentView(binding.getRoot());
        dialog.show();
        idle();
        assertEquals("Home", binding.tvSsid.getText().toString());
        binding.etPassword.setText("short");
        binding.btnConnect.performClick();
        assertEquals("密码需要大于8位哦^^", ShadowToast.getTextOfLatestToast());

        binding.etPassword.setText("wrong-password");
        binding.btnConnect.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, home.status.get());
        assertEquals("\"wrong-password\"", wifiManager.getConfiguredNetworks().get(0).preSharedKey);
        supplicant(ASSOCIATING, ASSOCIATED, DISCONNECTED);
        assertEquals("wrong", heard.toString());
    }

    /** The Application with the app's server API pointed at a local server started first. */
    public static class ServerApp extends ActivityStateHelper {
        static LocalServer server;

        @Override
        public void onCreate() {
            try {
                server = LocalServer.create();
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            ApiConfig.BASE_URL = server.start();
            super.onCreate();
        }
    }

    /** Waits for an answer of the local server to reach the main thread. */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.call());
    }

    @Test
    @Config(application = ServerApp.class)
    public void shareAPasswordSendsItToTheServer() throws Exception {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(116.39);
        here.setLatitude(39.91);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        WifiInfoWrapper home = locked("Home");
        // As the Wi-Fi tab's share action opens it.
        new WifiShareDialog(Robolectric.setupActivity(android.app.Activity.class), R.style.Dialog_Empty, home).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        ((android.widget.EditText) dialog.findViewById(R.id.et)).setText("shared-pass");
        dialog.findViewById(R.id.commit).performClick();
        assertFalse(dialog.isShowing());
        await(() -> !WifiEndpoints.SHARED.isEmpty());
        java.util.Map<String, String> shared = WifiEndpoints.SHARED.get(0);
        assertEquals("Home shared-pass 02:00:00:00:00:01 116.39 39.91", shared.get("ssid") + " " + shared.get("password")
                + " " + shared.get("bssid") + " " + shared.get("longitude") + " " + shared.get("latitude"));
        assertEquals(3, WifiConnector.getInstance().getState());
        ServerApp.server.stop();
    }

    @Test
    @Config(application = ServerApp.class)
    public void signalLevelAndAJokeForNextTime() throws Exception {
        ScanResult home = WifiConnectorTest.network("Home", "[WPA2-PSK-CCMP][ESS]");
        home.level = -58;
        shadowOf(wifiManager).setScanResults(java.util.Collections.singletonList(home));
        Bundle args = new Bundle();
        args.putParcelable("wifiInfo", WifiInfoWrapper.getWifiInfoWrapper(home));
        FragmentSignalTestBinding binding = open(SignalTestFragment.class, args);
        // Nothing cached yet: a built-in joke; the server's list is kept for next time.
        assertTrue(binding.tvJoke.getText().toString().startsWith("北京大学"));
        await(() -> PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "JOKE_LIST").contains(WifiEndpoints.JOKES.get(1)));
        // The scan finds the network at -58 dBm: 80%, a good signal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wifi_signal_2), ShadowToast.getTextOfLatestToast());
        assertEquals(80, WifiInfoWrapper.getWifiInfoWrapper(home).getLevel());

        controller.pause().stop().destroy();
        binding = open(SignalTestFragment.class, args);
        assertEquals(WifiEndpoints.JOKES.get(1), binding.tvJoke.getText().toString());
        ServerApp.server.stop();
    }

}
