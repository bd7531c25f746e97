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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.databinding.ViewDataBinding;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;


import android.location.Location;
import android.location.LocationManager;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.download2.DownloadTestBase;
import com.garrolia.topline.components.scan.DeviceInfo;
import com.garrolia.topline.components.scan.LanScanner;
import com.garrolia.topline.components.scan.NetworkUtils;
import com.garrolia.topline.database.MacAddressDao;
import com.garrolia.topline.databinding.DeviceRenameBinding;
import com.garrolia.topline.databinding.LanDeviceBinding;
import com.garrolia.library.util.PreferenceUtils;
import com.garrolia.topline.databinding.FragmentSignalTestBinding;
import com.garrolia.topline.view.WifiShareDialog;
import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.library.component.SingleFragmentActivity;
import com.garrolia.topline.R;
import com.garrolia.topline.components.adapter.WifiListAdapter;
import com.garrolia.topline.components.adv.NewsTabTest;
import com.garrolia.topline.components.home.ui.HomeActivity;
import com.garrolia.topline.databinding.AddWifiFragmentBinding;
import com.garrolia.topline.databinding.CapacityConnectBinding;
import com.garrolia.topline.databinding.DialogConnectBinding;
import com.garrolia.wifi.WifiConnector;
import com.garrolia.wifi.WifiConnectorTest;
import com.garrolia.wifistate.WifiStateAdapter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import localserver.WifiEndpoints;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Wi-Fi tool screens, each opened in SingleFragmentActivity as the Wi-Fi tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class WifiToolsTest {

    private ActivityController<SingleFragmentActivity> controller;
    private WifiManager wifiManager;

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        NewsTabTest.startServer();
    }

    @Before
    public void setUp() throws Exception {
        DownloadTestBase.reset(WifiConnector.class);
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
        return binding();
    }

    /** The binding of the screen's fragment in the current activity. */
    @SuppressWarnings("unchecked")
    private <T extends ViewDataBinding> T binding() {
        BaseFragment fragment = (BaseFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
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
        // The default 无 takes no password: no password box, the name alone saves.
        assertEquals(View.GONE, binding.scanLayout.getVisibility());
        assertTrue(binding.saveButton.isEnabled());
        // The cipher row opens the picker; WPA2 shows the password box and waits for a password.
        ((android.view.ViewGroup) binding.hintText.getParent()).getChildAt(2).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.rb3).performClick();
        idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cipher_wpa2), binding.hintText.getText().toString());
        assertEquals(View.VISIBLE, binding.scanLayout.getVisibility());
        assertFalse(binding.saveButton.isEnabled());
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
        assertTrue(binding.associateStep.isChecked());
        assertFalse(binding.doneStep.isChecked());
        assertEquals(View.VISIBLE, binding.cancel.getVisibility());
        controller.pause().stop().destroy();

        // One-key connect (type 0) with the password the server knows ends connected.
        WifiInfoWrapper home = locked("Home");
        home.passWord = "known-pass";
        args.putInt("type", 0);
        args.putParcelable("wifi_info", home);
        binding = open(ConnectWifiFragment.class, args);
        assertTrue(binding.passwordStep.isChecked());
        assertEquals("\"known-pass\"", wifiManager.getConfiguredNetworks().get(0).preSharedKey);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(wifiManager).setConnectionInfo(info);
        supplicant(ASSOCIATING, FOUR_WAY_HANDSHAKE, COMPLETED);
        assertTrue(binding.verifyStep.isChecked() && binding.doneStep.isChecked());
        assertEquals(View.INVISIBLE, binding.cancel.getVisibility());
    }

    @Test
    public void lockedNetworkWithThePasswordDialog() {
        final StringBuilder heard = new StringBuilder();
        WifiConnector.getInstance().addListener(new WifiStateAdapter() {
            public void onPasswordWrong(WifiInfo info) { heard.append("wrong"); }
        });
        // The Wi-Fi tab's locked row, then its function dialog's 密码连接.
        shadowOf(wifiManager).setScanResults(Arrays.asList(WifiConnectorTest.network("Home", "[WPA2-PSK-CCMP][ESS]")));
        HomeActivity tabs = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tabs.selectPage(0);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        RecyclerView list = (RecyclerView) tabs.findViewById(R.id.rv);
        List<WifiInfoWrapper> rows = ((WifiListAdapter) list.getAdapter()).getItems();
        WifiInfoWrapper home = null;
        for (int i = 0; home == null; i++) {
            if ("Home".equals(rows.get(i).ssid)) {
                home = rows.get(i);
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        idle();
        RecyclerView functions = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        functions.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        DialogConnectBinding binding = (DialogConnectBinding) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).getTag();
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

    /** Waits for an answer of the local server to reach the main thread. */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.call());
    }

    @Test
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
    }

    @Test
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
        final List<String> drawn = new ArrayList<>();
        binding.progressBar.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertTrue(drawn.toString(), drawn.contains("80%"));

        controller.pause().stop().destroy();
        binding = open(SignalTestFragment.class, args);
        assertEquals(WifiEndpoints.JOKES.get(1), binding.tvJoke.getText().toString());
    }

    private static String text(RecyclerView list, int position, int child) {
        list.scrollToPosition(position);
        idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) ((ViewGroup) row).getChildAt(child)).getText().toString();
    }

    private static long poolThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
    }

    @Test
    public void lanDevicesAndTheirNicknames() throws Exception {
        // The device's Wi-Fi address is on loopback, so the scan probes only 127.0.0.x.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.5"));
        shadowOf(wifiManager).setConnectionInfo(info);
        final List<DeviceInfo> found = new ArrayList<>();
        final long pools = poolThreads();
        LanScanner scanner = new LanScanner();
        scanner.setListener(new LanScanner.ScanListener() {
            public void onProgress(int i) {
            }

            public void onScanComplete(List<DeviceInfo> list) {
                found.addAll(list);
            }

            public void onScanStarted() {
            }
        });
        scanner.startScan(NetworkUtils.getWifiIp(RuntimeEnvironment.getApplication()));
        await(() -> !found.isEmpty());
        // The scan's threads end with it.
        await(() -> poolThreads() <= pools);
        // Loopback hosts answer: up to 253, all on 127.0.0.x but this phone.
        assertTrue(found.size() > 200 && found.size() <= 253);
        for (DeviceInfo device : found) {
            assertTrue(device.ipAddress.startsWith("127.0.0.") && !device.ipAddress.equals("127.0.0.5"));
        }

        // The list: this phone first, then each host with its vendor icon, IP and name.
        Bundle args = new Bundle();
        args.putParcelable("wifiInfo", locked("Home"));
        args.putParcelableArrayList("list", new ArrayList<>(found));
        LanDeviceBinding binding = open(LanDeviceFragment.class, args);
        assertEquals((found.size() + 1) + "个小伙伴已连接", binding.onlineCount.getText().toString());
        assertEquals("本机", text(binding.recyclerView, 0, 3));
        assertEquals("IP: " + found.get(0).ipAddress, text(binding.recyclerView, 1, 2));
        assertEquals("未知设备", text(binding.recyclerView, 1, 1));
        ImageView icon = (ImageView) ((ViewGroup) binding.recyclerView.findViewHolderForAdapterPosition(1).itemView).getChildAt(0);
        assertEquals(R.mipmap.icon_unknow, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Renaming a host stores its nickname by MAC; the list shows it on return.
        ((ViewGroup) binding.recyclerView.findViewHolderForAdapterPosition(1).itemView).getChildAt(3).performClick();
        ActivityController<SingleFragmentActivity> list = controller;
        Intent rename = shadowOf(list.get()).getNextStartedActivity();
        list.pause();
        controller = Robolectric.buildActivity(SingleFragmentActivity.class, rename).setup();
        idle();
        DeviceRenameBinding form = binding();
        assertFalse(form.commit.isEnabled());
        form.nameInput.setText("客厅电视");
        assertTrue(form.commit.isEnabled());
        form.commit.performClick();
        assertTrue(controller.get().isFinishing());
        assertEquals("客厅电视", MacAddressDao.queryNameByMac(found.get(0).macAddress));
        list.resume();
        idle();
        assertEquals("客厅电视", text(binding.recyclerView, 1, 1));
        // A new list looks the nickname up by MAC.
        list.pause().stop().destroy();
        args.putParcelableArrayList("list", new ArrayList<>(found));
        binding = open(LanDeviceFragment.class, args);
        assertEquals("客厅电视", text(binding.recyclerView, 1, 1));
    }
}
