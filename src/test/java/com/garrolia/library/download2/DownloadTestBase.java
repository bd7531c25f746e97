package com.garrolia.library.download2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrolia.library.download.SettingsStore;
import com.garrolia.library.download3.DownloadInfo;
import com.garrolia.library.download3.DownloadState;
import com.garrolia.library.download2.db.DownloadDbHelper;
import com.garrolia.library.download3.core.db.DownloadDatabase;
import com.garrolia.library.entries.AppInfo;
import com.garrolia.library.entries.DLAppBean;
import com.garrolia.library.recevier.SystemBroadcastReceiver;
import com.garrolia.library.storage.FilePathUtil;
import com.garrolia.wifi.WifiConnector;
import com.liulishuo.filedownloader.FileDownloadMessageStation;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.FileEndpoints;
import localserver.LocalServer;

/**
 * A local server holding the files, FileDownloader's service in the app's process, the network,
 * and a fresh download manager for each test (the app keeps them for its whole run).
 */
public abstract class DownloadTestBase {
    protected Application app;
    protected LocalServer server;
    protected String baseUrl;
    protected Activity activity;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        reset(DownloadManager.class, com.garrolia.library.download3.DownloadManager.class, DownloadDatabase.class,
                DownloadDbHelper.class, SettingsStore.class, SystemBroadcastReceiver.class, WifiConnector.class);
        for (String listeners : new String[]{"networkListeners", "packageListeners"}) {
            Field field = SystemBroadcastReceiver.class.getDeclaredField(listeners);
            field.setAccessible(true);
            ((List<?>) field.get(null)).clear();
        }
        FileDownloadService.SharedMainProcessService service = Robolectric.setupService(FileDownloadService.SharedMainProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SharedMainProcessService.class), service.onBind(new Intent()));
        // In one process the service takes over the app's receiver of download messages: give it
        // back, and drop a batch of messages that the last test's looper left undelivered.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        Field batch = FileDownloadMessageStation.class.getDeclaredField("disposingList");
        batch.setAccessible(true);
        ((List<?>) batch.get(FileDownloadMessageStation.getImpl())).clear();
        // The app makes its download folders once: keep the first test's external storage.
        ShadowEnvironment.setExternalStorageDirectory(new File(FilePathUtil.getDirPath(3)).getParentFile().toPath());
        ShadowStatFs.registerStats(FilePathUtil.getDirPath(3), 100000, 100000, 100000);
        ShadowStatFs.registerStats(FilePathUtil.getDirPath(6), 100000, 100000, 100000);
        network(ConnectivityManager.TYPE_WIFI);
        server = LocalServer.create();
        baseUrl = server.start();
        FileEndpoints.bytesPerSecond = 64 * 1024;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Drops these singletons, which the app keeps for its run: each test has a new application. */
    public static void reset(Class<?>... singletons) throws Exception {
        for (Class<?> type : singletons) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The active network: a ConnectivityManager type, or -1 for none. */
    protected void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    protected static byte[] bytes(int length) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) (i * 31 + i / 251);
        }
        return data;
    }

    /** An ad's app whose APK the server holds under its package name (when put). */
    protected AppInfo appInfo(long appId, String name, int size) {
        AppInfo info = new AppInfo();
        info.appId = appId;
        info.appName = name;
        info.pkgName = "com.example." + name;
        info.versionCode = 2;
        info.fileSize = size;
        info.downloadUrl = baseUrl + "files/" + info.pkgName + ".apk";
        return info;
    }

    /** A download the app kept from an earlier run. */
    protected void stored(String name, DownloadState state) {
        DLAppBean bean = new DLAppBean();
        bean.mAppId = bean.mTaskId = name;
        bean.mAppName = name;
        bean.mPkgName = "com.example." + name;
        bean.mVerCode = 1;
        bean.mLocalFilePath = FilePathUtil.getApkPath(name);
        DownloadDbHelper.insert(app, bean);
        DownloadInfo info = new DownloadInfo("", name, FilePathUtil.getDirPath(3), name + ".apk", null, 2048, 1024, 0);
        info.state = state;
        DownloadDatabase.insertInfo(app, info);
    }

    /** Taps the view showing text, in a dialog or a screen. */
    protected static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    protected static View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Runs the main looper until done answers true, 20 s at most. */
    protected void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !done.call(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
