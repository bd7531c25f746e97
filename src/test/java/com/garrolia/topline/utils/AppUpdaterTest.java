/*
 * Drives AppUpdater against the local file server of DownloadTestBase: FileEndpoints serves an
 * APK, downloadUpdate fetches it, and the test waits for the update dialog. The first test checks
 * the dialog's upgrade log, that the file at getApkPath matches the served bytes, and that the
 * update button starts the package installer. The second checks that a forced update's dialog is
 * built on the activity still on top and is not dismissed by back.
 */
package com.garrolia.topline.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import com.garrolia.library.download2.DownloadTestBase;
import com.garrolia.library.entries.CheckVersionResponse;
import com.garrolia.topline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import localserver.FileEndpoints;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest extends DownloadTestBase {

    @Test
    public void downloadsTheNewVersionAndItsDialogInstallsIt() throws Exception {
        // 16 KiB from DownloadTestBase's bytes(), compared byte for byte with the downloaded file
        // below.
        byte[] apk = bytes(16 * 1024);
        FileEndpoints.put("topline-2.apk", apk);
        CheckVersionResponse response = new CheckVersionResponse();
        response.downloadUrl = baseUrl + "files/topline-2.apk";
        response.upgradeLog = "修复了连接问题";
        AppUpdater.downloadUpdate(response);
        // The dialog is looked for only after downloadUpdate has returned, so the test polls until
        // one is shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复了连接问题", ((TextView) dialog.findViewById(R.id.log)).getText().toString());
        assertArrayEquals(apk, Files.readAllBytes(new File(AppUpdater.getApkPath()).toPath()));
        dialog.findViewById(R.id.update).performClick();
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer gets the fixed update path, not the served file name topline-2.apk.
        assertEquals("/update/WiFi头条.apk", installer.getData().getPath());
    }

    @Test
    public void aForcedUpdateStaysOnTheScreenLeftOnTop() throws Exception {
        FileEndpoints.put("topline-3.apk", bytes(16 * 1024));
        CheckVersionResponse response = new CheckVersionResponse();
        response.downloadUrl = baseUrl + "files/topline-3.apk";
        response.isForceUpgrade = true;
        // The screen on top when the download starts is closed before it ends.
        ActivityController<Activity> closed = Robolectric.buildActivity(Activity.class).setup();
        AppUpdater.downloadUpdate(response);
        closed.pause().stop().destroy();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's context wraps DownloadTestBase's activity, not the screen that was on top
        // when the download started and has since been destroyed.
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        // Back leaves a forced-update dialog showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
