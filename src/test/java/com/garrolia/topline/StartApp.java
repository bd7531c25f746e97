package com.garrolia.topline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrolia.library.api.ApiConfig;
import com.garrolia.library.storage.FilePathUtil;
import com.garrolia.topline.components.speedtest.ApkDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import localserver.LocalServer;

/**
 * The start command's host (not a test: surefire leaves it out of `mvn test`). It starts the app
 * as a device would, under Robolectric: the Application from the manifest, then the launcher
 * activity and each screen it goes on to, with the local server running and the app's URLs
 * pointed at it. It prints what each screen shows and saves a PNG of it in target/. Run with
 * `mvn -q test -Dtest=StartApp`; `-Dlaunches=2` starts the app a second time (after the guide).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.create();
        String base = server.start();
        ApiConfig.BASE_URL = base;
        ApiConfig.NEWS_BASE_URL = base + "newspool/";
        ApkDownloader.DOWNLOAD_URL = base + "game/app/appdownload";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device: Wi-Fi on, connected to one network, two more around.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setInetAddress(java.net.InetAddress.getLoopbackAddress());
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(Arrays.asList(network("Home", "[WPA2-PSK-CCMP][ESS]", -50),
                network("Cafe", "[ESS]", -60), network("Office", "[WPA2-PSK-CCMP][ESS]", -70)));
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The download service runs in the app's process, with room on the storage.
        FileDownloadService.SharedMainProcessService service = Robolectric.setupService(FileDownloadService.SharedMainProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SharedMainProcessService.class), service.onBind(new Intent()));
        for (int type = 1; type <= 6; type++) {
            ShadowStatFs.registerStats(FilePathUtil.getDirPath(type), 100000, 100000, 100000);
        }

        int launches = Integer.getInteger("launches", 1);
        int screen = 0;
        for (int launch = 1; launch <= launches; launch++) {
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            while (intent != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // As on a device, an activity that finishes in onCreate goes no further.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
                Activity activity = controller.get();
                if (!activity.isFinishing()) {
                    controller.start().postCreate(null).resume().visible();
                }
                // The screen runs for up to 7 seconds (the splash counts down in real time).
                for (int i = 0; i < 14 && !activity.isFinishing(); i++) {
                    Thread.sleep(500);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                }
                screen++;
                System.out.println("== launch " + launch + ", screen " + screen + ": " + type.getSimpleName());
                View root = activity.getWindow().getDecorView();
                print(root);
                save(root, new File("target/screen-" + screen + ".png"));
                intent = shadowOf(app).getNextStartedActivity();
                if (intent != null && intent.getComponent() == null) {
                    System.out.println("   (opens " + intent + ")");
                    intent = null;
                }
            }
        }
    }

    private static ScanResult network(String ssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = "02:00:00:00:00:0" + ssid.length();
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        // Only what lies on the screen: a pager's neighbouring pages are laid out beside it.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
