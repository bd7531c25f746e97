/*
 * Drives whole downloads from the ad page's button against the local file server that
 * DownloadTestBase starts. Each test makes an AppInfo, puts its APK bytes on FileEndpoints and
 * binds it with button(). It then taps through AppButtonHandler.handleClick and polls remoteState
 * with waitFor. Results are checked through the AppStateTexts labels, the bytes at the APK path,
 * the shadow notifications and the activities the app starts.
 */
package com.garrolia.library.download2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.garrolia.library.download.AppStateTexts;
import com.garrolia.library.download.AppStatusManager;
import com.garrolia.library.entries.AppInfo;
import com.garrolia.library.storage.FilePathUtil;
import com.garrolia.library.view.ButtonProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.FileEndpoints;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest extends DownloadTestBase {

    /** The ad detail page's button: bound to the app as the page binds it. */
    private ButtonProgressBar button(AppInfo info) {
        // Binds in this order before any tap. updateAppState first sets the starting state from
        // stored downloads and installed packages. Then the StateListener is attached and
        // registered with the download manager, whose events change info.remoteState.
        AppStatusManager.getInstance().updateAppState(info);
        info.initCallback(new DownloadHelper.StateListener(info));
        info.registerDownloadCallback(DownloadManager.getInstance(app));
        return new ButtonProgressBar(activity, null);
    }

    private static String text(AppInfo info) {
        // The label for the current appState code; every assertion on the button compares against
        // these labels.
        return AppStateTexts.getStateText(info.remoteState.appState.get(), 0);
    }

    @Test
    public void downloadOnWifiStartsAtOnceAndLandsAtTheDownloadPath() throws Exception {
        // At the base's 64 KiB per second, 48 KiB takes under a second to transfer.
        byte[] apk = bytes(48 * 1024);
        final AppInfo info = appInfo(7, "demo", apk.length);
        FileEndpoints.put("com.example.demo.apk", apk);
        ButtonProgressBar button = button(info);
        // With nothing stored or installed for this app, the label starts at 下载 (download).
        assertEquals("下载", text(info));

        // The page's button text follows the state: downloading shows the pause action, and the
        // finished APK goes to the installer at once (auto install is on by default).
        final List<String> texts = new ArrayList<>();
        AppButtonHandler.handleClick(button, info);
        // A poll appends the label only when it differs from the last one recorded, so texts holds
        // the distinct labels in order until appState reaches 10.
        waitFor(() -> {
            String text = text(info);
            if (texts.isEmpty() || !texts.get(texts.size() - 1).equals(text)) {
                texts.add(text);
            }
            return info.remoteState.appState.get() == 10;
        });
        // The states in between pass too quickly to be seen every time.
        assertEquals("暂停", texts.get(0));
        // The wait ends on appState 10, so this checks that the label for 10 is 安装中 (installing).
        assertEquals("安装中", texts.get(texts.size() - 1));
        assertEquals(100, info.remoteState.progress.get());
        // Compares every byte, so a short or altered file at the download path fails.
        assertArrayEquals(apk, Files.readAllBytes(new File(FilePathUtil.getApkPath("demo")).toPath()));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with id 191 must carry the completion title in its extras.
        assertEquals("应用下载完成", shadowOf(notifications).getNotification(191).extras.getString("android.title"));
        // With auto install on, the next activity started is the installer: a VIEW intent with the
        // APK MIME type.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void pauseAndResumeFromTheButtonAndRetryAFailedDownload() throws Exception {
        // At 32 KiB per second the 64 KiB file takes about two seconds, which leaves time to pause
        // once progress passes 10.
        FileEndpoints.bytesPerSecond = 32 * 1024;
        final byte[] apk = bytes(64 * 1024);
        final AppInfo info = appInfo(8, "pausable", apk.length);
        FileEndpoints.put("com.example.pausable.apk", apk);
        ButtonProgressBar button = button(info);
        AppButtonHandler.handleClick(button, info);
        waitFor(() -> info.remoteState.progress.get() > 10);
        // The second tap pauses, and the label changes before the looper runs.
        AppButtonHandler.handleClick(button, info);
        assertEquals("继续", text(info));
        // Idles the looper, waits one real second for the transfer to halt, then delivers whatever
        // arrived; progress must stay below 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        int paused = info.remoteState.progress.get();
        assertTrue(paused < 100);
        assertEquals("继续", text(info));
        // The third tap resumes, and the finished file must still match byte for byte.
        AppButtonHandler.handleClick(button, info);
        assertEquals("暂停", text(info));
        waitFor(() -> info.remoteState.appState.get() == 10);
        assertArrayEquals(apk, Files.readAllBytes(new File(FilePathUtil.getApkPath("pausable")).toPath()));

        // On mobile data the user confirms first; the server has no such file and answers 404.
        network(ConnectivityManager.TYPE_MOBILE);
        final AppInfo missing = appInfo(9, "missing", 4096);
        button = button(missing);
        AppButtonHandler.handleClick(button, missing);
        // click returns false when no view in the dialog shows that text.
        assertTrue(click(latestDialog(), "继续下载"));
        waitFor(() -> missing.remoteState.appState.get() == 5);
        assertEquals("重新下载", text(missing));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("应用下载失败", shadowOf(notifications).getNotification(192).extras.getString("android.title"));
        // Once the file exists, the same button retries from the failed state, and on mobile data
        // it asks for confirmation again.
        FileEndpoints.put("com.example.missing.apk", bytes(4096));
        AppButtonHandler.handleClick(button, missing);
        assertTrue(click(latestDialog(), "继续下载"));
        waitFor(() -> missing.remoteState.appState.get() == 10);
        assertEquals(4096, new File(FilePathUtil.getApkPath("missing")).length());
    }

    @Test
    public void installTheFinishedApkThenOpenTheInstalledApp() throws Exception {
        // Turns auto install off before the download. Completion then stops at state 6 with the 安装
        // (install) label instead of opening the installer.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_auto_install", false).commit();
        final AppInfo info = appInfo(10, "installable", 8192);
        FileEndpoints.put("com.example.installable.apk", bytes(8192));
        ButtonProgressBar button = button(info);
        AppButtonHandler.handleClick(button, info);
        waitFor(() -> info.remoteState.appState.get() == 6);
        assertEquals("安装", text(info));
        AppButtonHandler.handleClick(button, info);
        assertEquals("安装中", text(info));
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The installer receives a content URI from the app's file provider, not a file path.
        assertEquals("content://com.garrolia.topline.fileprovider/download/installable.apk", installer.getDataString());

        // The system installs it and tells the app.
        PackageInfo installed = new PackageInfo();
        installed.packageName = info.pkgName;
        installed.versionCode = 2;
        // Registers the package and a launcher activity with the shadow package manager, then
        // sends PACKAGE_ADDED, which the looper delivers.
        shadowOf(app.getPackageManager()).installPackage(installed);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = info.pkgName;
        launcher.activityInfo.name = info.pkgName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(info.pkgName), launcher);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.pkgName)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("打开", text(info));
        // Once installed, the APK is deleted and notification 193 reports the install.
        assertFalse(new File(FilePathUtil.getApkPath("installable")).exists());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("应用安装完成", shadowOf(notifications).getNotification(193).extras.getString("android.title"));

        AppButtonHandler.handleClick(button, info);
        // With the 打开 (open) label, a tap starts the launcher activity registered above.
        assertEquals(info.pkgName + ".Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
