/*
 * Checks how download events, stored records, installed packages and the network decide an app's
 * button state, mostly without running a full download. Events go straight to a StateListener, and
 * stored() writes an earlier run's records into both databases. The shadow package manager
 * supplies installed versions, and reflection reaches the registry's waiting list. Throughout, the
 * measure is the label from AppStateTexts.
 */
package com.garrolia.library.download2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.util.LongSparseArray;

import com.garrolia.library.component.DownloadTaskRegistry;
import com.garrolia.library.download.AppStateTexts;
import com.garrolia.library.download.AppStatusManager;
import com.garrolia.library.download3.DownloadEvent;
import com.garrolia.library.download3.DownloadState;
import com.garrolia.library.entries.AppInfo;
import com.garrolia.library.storage.FilePathUtil;
import com.garrolia.library.view.ButtonProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localserver.FileEndpoints;

@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest extends DownloadTestBase {

    private static String text(AppInfo info) {
        return AppStateTexts.getStateText(info.remoteState.appState.get(), 0);
    }

    @Test
    public void eachDownloadEventSetsItsButtonState() {
        AppInfo info = appInfo(21, "events", 2048);
        // A listener with no download manager behind it: each call below sets info's state
        // directly.
        DownloadHelper.StateListener listener = new DownloadHelper.StateListener(info);
        DownloadEvent event = new DownloadEvent("21");
        // 512 of 2048 bytes is 25 percent, which onProgress writes as progress 25; the speed is
        // copied as it is.
        event.currentLength = 512;
        event.totalLength = 2048;
        event.speed = 300;
        listener.onPrepare(event);
        assertEquals("准备中", text(info));
        listener.onWaiting(event);
        assertEquals("等待中", text(info));
        listener.onProgress(event);
        assertEquals("暂停", text(info));
        assertEquals(25, info.remoteState.progress.get());
        assertEquals(300, info.remoteState.speed.get());
        listener.onPaused(event);
        assertEquals("继续", text(info));
        listener.onFailed(event);
        assertEquals("重新下载", text(info));
        listener.onFileDamaged(event);
        assertEquals(0, info.remoteState.progress.get());
        listener.onCompleted(event);
        assertEquals("安装", text(info));
        listener.onStart("21");
        assertEquals("安装中", text(info));
        listener.onFinish("21", false);
        assertEquals("安装失败", text(info));
        // installed, but with no launcher activity to open it by
        listener.onFinish("21", true);
        assertEquals("打开", text(info));
        assertFalse(info.remoteState.enable());
        // Deleting returns the app to its first label, 下载 (download).
        listener.onDeleted(event);
        assertEquals("下载", text(info));
    }

    @Test
    public void storedDownloadsAndInstalledAppsGiveTheButtonState() throws Exception {
        // Stored records: 31 paused, 32 failed, 33 and 34 finished. Only 33 gets a file at its APK
        // path.
        stored("31", DownloadState.STATE_PAUSE);
        stored("32", DownloadState.STATE_FAILED);
        stored("33", DownloadState.STATE_FINISH);
        stored("34", DownloadState.STATE_FINISH);
        assertTrue(new File(FilePathUtil.getApkPath("33")).createNewFile());
        // as the news list binds each ad's row (AdvPresenter), on the app's first list after a start
        List<AppInfo> rows = new ArrayList<>();
        // Row i holds app 30 + i; app 30 has no stored record.
        for (int id = 30; id <= 34; id++) {
            rows.add(appInfo(id, "stored" + id, 2048));
            AppStatusManager.getInstance().updateAppState(rows.get(rows.size() - 1));
        }
        // Expected labels by row. Nothing stored gives download, paused gives continue and failed
        // gives re-download. Finished with its file gives install, and finished without its file
        // falls back to download.
        String[] texts = {"下载", "继续", "重新下载", "安装", "下载"};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], text(rows.get(i)));
        }
        // The paused record's 1024 of 2048 bytes written by stored() gives 50. Finished gives 100,
        // even though 33's file is empty.
        assertEquals(50, rows.get(1).remoteState.progress.get());
        assertEquals(100, rows.get(3).remoteState.progress.get());

        // Installs version 1 under the package that appInfo builds for "installed". The AppInfo's
        // version 2 makes it an upgrade, and equal versions make it open.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        installed.versionCode = 1;
        shadowOf(app.getPackageManager()).installPackage(installed);
        AppInfo newer = appInfo(35, "installed", 2048);
        AppStatusManager.getInstance().updateAppState(newer);
        assertEquals("升级", text(newer));
        newer.versionCode = 1;
        AppStatusManager.getInstance().updateAppState(newer);
        assertEquals("打开", text(newer));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void anAppWaitingForWifiResumesItsStoredProgressOnATap() throws Exception {
        stored("41", DownloadState.STATE_PAUSE);
        // Puts app 41 into the registry's private waiting list through reflection.
        Field waiting = DownloadTaskRegistry.class.getDeclaredField("waitingApps");
        waiting.setAccessible(true);
        ((LongSparseArray<Object>) waiting.get(DownloadTaskRegistry.getInstance())).put(41, new DownloadTaskRegistry.WaitingApp());
        AppInfo info = appInfo(41, "waiting", 2048);
        AppStatusManager.getInstance().updateAppStates(Collections.singletonList(info), 1);
        assertEquals("等待WiFi", text(info));

        // A tap takes the app off the list and resumes it; progress keeps the stored 50 instead of
        // restarting.
        AppButtonHandler.handleClick(new ButtonProgressBar(activity, null), info);
        assertFalse(DownloadTaskRegistry.getInstance().isWaiting(41));
        assertEquals("暂停", text(info));
        assertEquals(50, info.remoteState.progress.get());
    }

    @Test
    public void mobileDataAsksFirstAndNoNetworkSendsToTheSettings() {
        AppInfo info = appInfo(51, "asks", 2048);
        AppStatusManager.getInstance().updateAppState(info);
        network(ConnectivityManager.TYPE_MOBILE);
        // On mobile data the tap opens a confirm dialog; cancelling must leave no task for id 51.
        AppButtonHandler.handleClick(new ButtonProgressBar(activity, null), info);
        assertTrue(click(latestDialog(), "取消"));
        assertNull(DownloadManager.getInstance(app).findTaskById("51"));

        // With no active network, the dialog offers the wireless settings instead, and still no
        // task is created.
        network(-1);
        AppButtonHandler.handleClick(new ButtonProgressBar(activity, null), info);
        assertTrue(click(latestDialog(), "去设置"));
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(DownloadManager.getInstance(app).findTaskById("51"));
    }

    @Test
    public void onWifiAFailedDownloadIsRetriedAfterThreeSeconds() throws Exception {
        // Nothing is put for this package yet, so the first requests get 404.
        final AppInfo info = appInfo(61, "later", 4096);
        AppStatusManager.getInstance().updateAppState(info);
        info.initCallback(new DownloadHelper.StateListener(info));
        info.registerDownloadCallback(DownloadManager.getInstance(app));
        AppButtonHandler.handleClick(new ButtonProgressBar(activity, null), info);
        // the server answers 404 meanwhile: no failed state, the engine tries again
        final long end = System.currentTimeMillis() + 1000;
        // The condition only watches the clock, so this just runs the main looper for one second.
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("准备中", text(info));
        // Once the file exists, a later retry finishes the download with no further tap.
        FileEndpoints.put("com.example.later.apk", bytes(4096));
        waitFor(() -> info.remoteState.appState.get() == 10);
        assertEquals(4096, new File(FilePathUtil.getApkPath("later")).length());
    }
}
