/*
 * Opens DownloadManagerFragment inside SingleFragmentActivity with tasks stored in several states
 * and one package installed. It then reads each list section as "name status;" text. Paused and
 * failed tasks share the downloading list, a finished task goes to finished, and a finished task
 * whose package is installed goes to installed. It also checks that clearing hides the installed
 * section, and that a download started from AppButtonHandler appears as a new downloading row and
 * later reaches finished.
 */
package com.garrolia.library.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrolia.library.R;
import com.garrolia.library.component.SingleFragmentActivity;
import com.garrolia.library.download2.AppButtonHandler;
import com.garrolia.library.download2.DownloadHelper;
import com.garrolia.library.download2.DownloadManager;
import com.garrolia.library.download2.DownloadTestBase;
import com.garrolia.library.download3.DownloadState;
import com.garrolia.library.entries.AppInfo;
import com.garrolia.library.view.ButtonProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.FileEndpoints;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerPageTest extends DownloadTestBase {

    /**
     * Joins each child's app_name and app_status texts as "name status;". Every child must hold
     * both ids, or findViewById returns null and the cast to TextView fails.
     */
    private static String rows(View list) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View row = ((ViewGroup) list).getChildAt(i);
            texts.append(((TextView) row.findViewById(R.id.app_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.app_status)).getText()).append(';');
        }
        return texts.toString();
    }

    @Test
    public void listsDownloadingFinishedAndInstalledApps() throws Exception {
        stored("paused", DownloadState.STATE_PAUSE);
        stored("failed", DownloadState.STATE_FAILED);
        stored("finished", DownloadState.STATE_FINISH);
        // Stored as finished like the one before. Only the installed package com.example.installed
        // sets it apart, which moves it to the installed section.
        stored("installed", DownloadState.STATE_FINISH);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        installed.versionCode = 1;
        shadowOf(app.getPackageManager()).installPackage(installed);

        // as the download notifications open it
        Intent intent = new Intent(app, SingleFragmentActivity.class)
                .putExtra("pageTitle", "下载管理")
                .putExtra("pageClassName", DownloadManagerFragment.class.getName())
                .putExtra("pageTag", DownloadManagerFragment.class.getName());
        // setup() runs the activity through resume. Idling the main looper then runs the posted
        // work that fills the lists.
        final SingleFragmentActivity page = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Paused comes before failed, in the order they were stored, within the one downloading
        // section.
        assertEquals("paused 已暂停;failed 下载失败;", rows(page.findViewById(R.id.item_list_view_downloading)));
        assertEquals("finished 下载完成;", rows(page.findViewById(R.id.item_list_view_finished)));
        assertEquals("installed 已安装;", rows(page.findViewById(R.id.item_list_view_installed)));

        // clearing the installed apps leaves their section
        page.findViewById(R.id.clear_all).performClick();
        // Clearing hides the whole installed block, not just its rows.
        assertEquals(View.GONE, page.findViewById(R.id.ll_dlm_installed).getVisibility());

        // a download started from an ad's button shows up and moves on with its state broadcasts
        final AppInfo info = appInfo(71, "live", 2048);
        FileEndpoints.put("com.example.live.apk", bytes(2048));
        // The state listener and the manager's callback are hooked up before the click, so the
        // download it starts reports through them.
        info.initCallback(new DownloadHelper.StateListener(info));
        info.registerDownloadCallback(DownloadManager.getInstance(app));
        AppButtonHandler.handleClick(new ButtonProgressBar(page, null), info);
        shadowOf(Looper.getMainLooper()).idle();
        // The new row is appended after the two stored ones, hence endsWith rather than equals.
        assertTrue(rows(page.findViewById(R.id.item_list_view_downloading)).endsWith("live 准备中;"));
        // The download runs off the main thread, so this polls. The trailing space matches the
        // name cell of the row "live …;".
        waitFor(() -> rows(page.findViewById(R.id.item_list_view_finished)).contains("live "));
    }
}
