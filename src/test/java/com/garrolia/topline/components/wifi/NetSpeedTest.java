package com.garrolia.topline.components.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.component.SingleFragmentActivity;
import com.garrolia.library.download2.DownloadTestBase;
import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.topline.components.speedtest.ApkDownloader;
import com.garrolia.topline.databinding.NetSpeedBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;

import localserver.WifiEndpoints;

/** The speed test screen over FileDownloader and the local server's speed-test file. */
@RunWith(RobolectricTestRunner.class)
public class NetSpeedTest extends DownloadTestBase {

    /**
     * Points the speed test at the local server's file, sent at the given rate; the returned
     * thread is the device's received-bytes counter, which counts what the server sends.
     */
    static Thread serveSpeedFile(String baseUrl, long size, long bytesPerSecond) {
        ApkDownloader.DOWNLOAD_URL = baseUrl + "game/app/appdownload?app_id=1";
        WifiEndpoints.speedFileSize = size;
        WifiEndpoints.speedBytesPerSecond = bytesPerSecond;
        // The device has no SD card (its external storage is removed): the file goes to the app's own folder.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100000, 100000, 100000);
        Thread counter = new Thread(() -> {
            while (!Thread.interrupted()) {
                ShadowTrafficStats.setTotalRxBytes((int) WifiEndpoints.speedBytesSent.get());
                SystemClock.sleep(10);
            }
        });
        counter.start();
        return counter;
    }

    @Test
    public void speedTestFollowsTheDownloadAndStopsWhenLeft() throws Exception {
        Thread counter = serveSpeedFile(baseUrl, 600 * 1024, 200 * 1024);
        WifiInfoWrapper home = new WifiInfoWrapper();
        home.ssid = "Home";
        // As the Wi-Fi tab's speed action opens it.
        Intent intent = new Intent(app, SingleFragmentActivity.class).putExtra("pageTitle", "网络测速")
                .putExtra("pageClassName", NetSpeedFragment.class.getName()).putExtra("pageTag", "").putExtra("wifiInfo", home);
        ActivityController<SingleFragmentActivity> controller = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        NetSpeedBinding binding = (NetSpeedBinding) ((BaseFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).getStateView().getChildAt(0).getTag();
        assertEquals("停止", binding.startButton.getText().toString());

        // The gauge follows the one-second samples while the file comes at 200 KB/s; the
        // average shows at the end.
        float gauge = 0;
        double live = 0;
        for (int i = 0; i < 200 && binding.startButton.getText().toString().equals("停止"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            gauge = Math.max(gauge, binding.seekArc.getProgress());
            live = Math.max(live, Double.parseDouble(binding.nowSpeed.getText().toString()));
        }
        assertEquals("重新测速", binding.startButton.getText().toString());
        assertEquals(1f, gauge, 0);
        assertTrue("live " + live, live > 150 && live < 260);
        String average = binding.aveSpeed.getText().toString();
        assertTrue(average, average.endsWith("KB/s") && Double.parseDouble(average.replace("KB/s", "")) > 0);
        assertEquals(average, binding.nowSpeed.getText().toString() + binding.nowSpeedUnit.getText());

        // A sample of 1 MB, as the traffic handler reports it: 1 MB/s.
        NetSpeedFragment speed = (NetSpeedFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        speed.onProgress(1024, 1024, 1024, 1024, 1);
        speed.onSpeed("");
        assertEquals("1.0MB/s", binding.nowSpeed.getText().toString() + binding.nowSpeedUnit.getText());

        // Again with the Wi-Fi gone: nothing is measured, and the result says so.
        network(ConnectivityManager.TYPE_MOBILE);
        binding.startButton.performClick();
        assertEquals("0.0KB/s", binding.nowSpeed.getText().toString() + binding.nowSpeedUnit.getText());
        network(ConnectivityManager.TYPE_WIFI);

        // Again, then leaving the screen: no sample comes any more.
        binding.startButton.performClick();
        assertEquals("停止", binding.startButton.getText().toString());
        controller.pause();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("0KB/s", binding.aveSpeed.getText().toString());
        counter.interrupt();
    }
}
