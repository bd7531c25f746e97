package com.garrolia.library.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrolia.library.R;
import com.garrolia.library.component.SingleFragmentActivity;
import com.garrolia.library.download2.DownloadTestBase;
import com.garrolia.library.download3.DownloadState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerPageTest extends DownloadTestBase {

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
    public void listsDownloadingFinishedAndInstalledApps() {
        stored("paused", DownloadState.STATE_PAUSE);
        stored("failed", DownloadState.STATE_FAILED);
        stored("finished", DownloadState.STATE_FINISH);
        stored("installed", DownloadState.STATE_FINISH);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        installed.versionCode = 1;
        shadowOf(app.getPackageManager()).installPackage(installed);

        // as the download notifications open it
        Intent intent = new Intent(app, SingleFragmentActivity.class)
                .putExtra("pageTitle", "下载管理")
                .putExtra("pageClassName", DefaultActivity.class.getName())
                .putExtra("pageTag", DefaultActivity.class.getName());
        SingleFragmentActivity page = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("paused 已暂停;failed 下载失败;", rows(page.findViewById(R.id.item_list_view_downloading)));
        assertEquals("finished 下载完成;", rows(page.findViewById(R.id.item_list_view_finished)));
        assertEquals("installed 已安装;", rows(page.findViewById(R.id.item_list_view_installed)));

        // clearing the installed apps leaves their section
        page.findViewById(R.id.clear_all).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.ll_dlm_installed).getVisibility());
    }
}
