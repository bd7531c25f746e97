package com.garrolia.topline.components.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garrolia.library.component.SingleFragmentActivity;
import com.garrolia.library.download2.DownloadTestBase;
import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.topline.R;
import com.garrolia.topline.components.home.ui.HomeActivity;
import com.garrolia.topline.utils.ToastUtils;
import com.garrolia.wifi.WifiConnectorTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;


/** The security check as the Wi-Fi tab's safety action opens it. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCheckTest extends DownloadTestBase {

    @Test
    public void checkRunsItsStepsAndEndsOnTheNewsPage() throws Exception {
        Thread counter = NetSpeedTest.serveSpeedFile(baseUrl, 200 * 1024, 400 * 1024);
        // The device is on Wi-Fi "Home" with a loopback address, so the LAN scan stays on 127.0.0.x.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.5"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SingleFragmentActivity check = check();
        View start = check.findViewById(R.id.onlineDevice);
        counter.interrupt();
        // Network, safety and devices are checked; the speed, name, signal and encryption shown.
        assertEquals("正常上网", ((TextView) check.findViewById(R.id.tips1)).getText().toString());
        assertEquals("Home", ((TextView) check.findViewById(R.id.tvWifiName)).getText().toString());
        assertEquals("WPA/WPA2 PSK", ((TextView) check.findViewById(R.id.tvSecurityType)).getText().toString());
        assertTrue(((TextView) check.findViewById(R.id.tvNetSpeed)).getText().length() > 0);
        assertTrue(((TextView) check.findViewById(R.id.deviceCount)).getText().toString().startsWith("发现"));

        // "Devices" opens the LAN list; the last button shows home's news page.
        check.findViewById(R.id.tvDevices).performClick();
        assertEquals(LanDeviceFragment.class.getName(), shadowOf(app).getNextStartedActivity().getStringExtra("pageClassName"));
        home.selectPage(0);
        start.performClick();
        assertTrue(check.isFinishing());
        assertEquals(1, home.binding.vpPages.getCurrentItem());

        // On mobile data no speed is measured: the check says so (the app's first toast) and completes.
        network(ConnectivityManager.TYPE_MOBILE);
        ToastUtils.toast = null;
        check = check();
        assertEquals("Wifi不见了", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0KB/s", ((TextView) check.findViewById(R.id.tvNetSpeed)).getText().toString());
    }

    /** Opens the check as the Wi-Fi tab's safety action does, and runs it until its last button shows. */
    private SingleFragmentActivity check() throws Exception {
        WifiInfoWrapper wifi = WifiInfoWrapper.getWifiInfoWrapper(WifiConnectorTest.network("Home", "[WPA2-PSK-CCMP][ESS]"));
        Intent intent = new Intent(app, SingleFragmentActivity.class).putExtra("pageTitle", "安全检测")
                .putExtra("pageClassName", SecurityCheckFragment.class.getName()).putExtra("pageTag", "").putExtra("wifiInfo", wifi);
        SingleFragmentActivity check = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        View start = check.findViewById(R.id.onlineDevice);
        View done = check.findViewById(R.id.securityTest);
        assertEquals(View.INVISIBLE, done.getVisibility());
        for (int i = 0; i < 600 && start.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.VISIBLE, done.getVisibility());
        return check;
    }
}
