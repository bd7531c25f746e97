/*
 * Drives the app's start screens under Robolectric against a LocalServer whose URL replaces
 * ApiConfig's base URLs for the whole class. Before each test, device() calls
 * DownloadTestBase.reset on WifiConnector and fakes a device on Wi-Fi "Home" with four networks in
 * range. The tests cover the guide on first launch and the splash on later ones, and the splash
 * timer with Rx schedulers swapped for TestScheduler so pausing and stopping can be checked. They
 * also cover home's tabs and double back, and the Wi-Fi tab's grouping, header and closed state.
 * idle() runs pending main-looper work, and settle() also waits for server replies coming from io
 * threads.
 */
package com.garrolia.topline.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garrolia.library.api.ApiConfig;
import com.garrolia.library.download2.DownloadTestBase;
import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.topline.R;
import com.garrolia.topline.components.adapter.WifiListAdapter;
import com.garrolia.topline.components.guide.ui.GuideActivity;
import com.garrolia.topline.components.home.ui.HomeActivity;
import com.garrolia.topline.components.splash.ui.SplashActivity;
import com.garrolia.wifi.WifiConnector;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import localserver.StartEndpoints;
import localserver.WifiEndpoints;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Shared by all tests: it is started once before them and stopped once after.
     */
    private static LocalServer server;
    private Application app;
    private WifiManager wifi;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.create();
        // ApiConfig's URLs are static, so they are set before any activity is built and every
        // request goes to the local server.
        ApiConfig.BASE_URL = server.start();
        ApiConfig.NEWS_BASE_URL = ApiConfig.BASE_URL + "newspool/";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void device() throws Exception {
        DownloadTestBase.reset(WifiConnector.class);
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(wifi).setConnectionInfo(info);
        // Listed out of signal order: Office −70, Cafe −60 (open), Home −50, Shop −40. Any
        // ordering seen on screen therefore comes from the tab's own sort.
        shadowOf(wifi).setScanResults(Arrays.asList(network("Office", "[WPA2-PSK-CCMP][ESS]", -70),
                network("Cafe", "[ESS]", -60), network("Home", "[WPA2-PSK-CCMP][ESS]", -50),
                network("Shop", "[WPA2-PSK-CCMP][ESS]", -40)));
        // Granted so code that checks for location permission before reading scan results goes on.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static ScanResult network(String ssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = "02:00:00:00:00:0" + ssid.length();
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for answers of the local server, which arrive on io threads. */
    private static void settle() throws InterruptedException {
        // Ten rounds of 100 ms sleep plus an idle, about one second in all. Replies posted from
        // background threads get to run on the main looper in that time.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            idle();
        }
    }

    @Test
    public void firstLaunchGuidesThenLaterLaunchesGoThroughTheSplash() {
        // A freshly built guide stands for the first launch.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        idle();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.viewPager);
        assertEquals(3, pages.getAdapter().getCount());
        // Jumps straight to the last of the three pages without animation, where the share box and
        // next button are checked.
        pages.setCurrentItem(2, false);
        idle();
        CheckBox share = (CheckBox) guide.findViewById(R.id.share);
        assertTrue(share.isChecked());
        guide.findViewById(R.id.next).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A later launch goes on to the splash, whose skip button opens home.
        ActivityController<GuideActivity> later = Robolectric.buildActivity(GuideActivity.class).create();
        assertTrue(later.get().isFinishing());
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        idle();
        // The skip button starts its countdown at 5.
        assertEquals("跳过 5", ((TextView) splashActivity.findViewById(R.id.btSkip)).getText().toString());
        splashActivity.findViewById(R.id.btSkip).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSplashPausedOnTheWayGoesHomeOnceAndOneLeftNever() {
        // Computation work now runs only when the test advances clock, so the splash timer moves
        // in exact steps.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        // The splash's request stays unanswered: an answer would start its image download.
        RxJavaHooks.setOnIOScheduler(scheduler -> new TestScheduler());
        try {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            clock.advanceTimeBy(2, TimeUnit.SECONDS);
            // Pausing at 2 s and resuming, then advancing 10 s more, starts home exactly once. The
            // following null shows there is no second start.
            splash.pause().resume();
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            idle();
            assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(app).getNextStartedActivity());

            // A splash paused and stopped before its time is up starts nothing, even after 10 more
            // seconds.
            Robolectric.buildActivity(SplashActivity.class).setup().pause().stop();
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            idle();
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // Resetting in finally keeps the swapped schedulers from leaking into other tests,
            // even when an assertion fails.
            RxJavaHooks.reset();
        }
    }

    @Test
    public void homeTabsFollowThePagerAndBackTwiceLeaves() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        // The bond works both ways: clicking rbUser moves the pager to page 2, and moving the
        // pager to 0 checks rbWifi.
        home.binding.rbUser.performClick();
        assertEquals(2, home.binding.vpPages.getCurrentItem());
        home.binding.vpPages.setCurrentItem(0);
        idle();
        assertTrue(home.binding.rbWifi.isChecked());
        // The first back press only warns; the second one finishes the activity.
        home.onBackPressed();
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void wifiTabGroupsTheNetworksAndMarksSharedPasswords() throws Exception {
        Map<String, String> shared = new HashMap<>();
        shared.put("ssid", "Office");
        shared.put("password", "office-pass");
        // SHARED is static, so it is cleared before adding the one record that gives Office a
        // known password.
        WifiEndpoints.SHARED.clear();
        WifiEndpoints.SHARED.add(shared);
        StartEndpoints.NOTICES.add("欢迎使用");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.selectPage(0);
        settle();
        // The scan broadcast makes the tab rebuild its list; settle waits for the shared-password
        // reply as well.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        settle();

        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) home.findViewById(R.id.rv);
        List<WifiInfoWrapper> items = ((WifiListAdapter) list.getAdapter()).getItems();
        StringBuilder order = new StringBuilder();
        for (WifiInfoWrapper item : items) {
            // Rows with no ssid are group headers and print as their type alone. Traced: Home
            // (WPA2, current) is 4, then header −1, Cafe (open) 1, Office (WPA2 with a shared
            // password) 3, header −2, Shop (WPA2) 4, then −3.
            order.append(item.ssid == null ? String.valueOf(item.wifiType) : item.ssid + item.wifiType).append(' ');
        }
        // The current network first, then the free group (open, known password), then the locked
        // group by signal, then the add row.
        assertEquals("Home4 -1 Cafe1 Office3 -2 Shop4 -3 ", order.toString());
        // Index 3 is Office: Home 0, header 1, Cafe 2, Office 3.
        assertEquals("office-pass", items.get(3).passWord);
        assertEquals(View.VISIBLE, home.findViewById(R.id.notice).getVisibility());
        assertEquals("Home", ((TextView) home.findViewById(R.id.wifiName)).getText().toString());
        // Row 0 is Home, a WPA2 network, so its second child shows the statu_lock image.
        ImageView lock = (ImageView) ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView).getChildAt(1);
        assertEquals(R.mipmap.statu_lock, shadowOf(lock.getDrawable()).getCreatedFromResId());

        // The device has joined Cafe: the next scan shows it in the header.
        shadowOf(wifi.getConnectionInfo()).setSSID("Cafe");
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        settle();
        assertEquals("Cafe", ((TextView) home.findViewById(R.id.wifiName)).getText().toString());

        // Wi-Fi switched off shows the closed state.
        wifi.setWifiEnabled(false);
        // idle() is enough here because the switch follows the broadcast alone, with no server
        // reply to wait for.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.wifiClose).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.wifiOpen).getVisibility());
    }
}
