/*
 * Checks the path from an ad row in the news list to its app download, using NewsTabTest's shared
 * server and static helpers plus the waitFor that DownloadTestBase supplies. Tapping the first ad
 * row starts WebViewActivity with the ad's URL and a serialised AppInfo. The page is built from
 * that intent, its load is finished by hand, and its progress button fetches the APK. The intent
 * from a second tap goes through a Parcel before the page is built again, and the app's state text
 * must then read 安装.
 */
package com.garrolia.topline.components.adv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garrolia.library.download.AppStateTexts;
import com.garrolia.library.download2.DownloadTestBase;
import com.garrolia.library.entries.AppInfo;
import com.garrolia.library.storage.FilePathUtil;
import com.garrolia.topline.R;
import com.garrolia.topline.components.adv.ui.WebViewActivity;
import com.garrolia.topline.components.home.ui.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AdDetailDownloadTest extends DownloadTestBase {

    /**
     * Runs NewsTabTest's setup, so this class uses the same base URL and starts with an empty data
     * cache.
     */
    @BeforeClass
    public static void startServer() throws IOException {
        NewsTabTest.startServer();
    }

    @Test
    public void adRowOpensTheAdDetailWhoseButtonDownloadsTheApp() throws Exception {
        HomeActivity news = NewsTabTest.openNewsTab();
        // Row 3 is the first ad, after three news rows, as NewsTabTest's list checks also show.
        NewsTabTest.tap(NewsTabTest.page(news, "tuijian"), 3);
        Intent next = shadowOf(news).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("webView_type", 0));
        assertEquals(NewsTabTest.base + "newspool/ad/tuijian/0", next.getStringExtra("load_url"));
        final AppInfo appInfo = (AppInfo) next.getSerializableExtra("appInfo");
        assertEquals("应用1", appInfo.appName);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        NewsTabTest.idle();
        WebView webView = (WebView) ((ViewGroup) web.findViewById(R.id.container)).getChildAt(0);
        // Robolectric's WebView loads nothing, so the client's page-finished callback is called by
        // hand with the last loaded URL before the button is checked.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        View button = web.findViewById(R.id.progress_button);
        assertEquals(View.VISIBLE, button.getVisibility());

        // On Wi-Fi the download starts at once and the APK lands at the download path.
        button.performClick();
        // Passes only once the file at the APK path for 应用1 has exactly the fileSize that the
        // intent's AppInfo carried, so a partly written file keeps it waiting.
        waitFor(() -> new File(FilePathUtil.getApkPath("应用1")).length() == appInfo.fileSize);

        // The row opens the page again for its used app, the intent parcelled as a phone does.
        NewsTabTest.tap(NewsTabTest.page(news, "tuijian"), 3);
        Parcel parcel = Parcel.obtain();
        shadowOf(news).getNextStartedActivity().writeToParcel(parcel, 0);
        // Rewinds the parcel so that createFromParcel reads the intent from its start.
        parcel.setDataPosition(0);
        web = Robolectric.buildActivity(WebViewActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        assertEquals("安装", AppStateTexts.getStateText(((AppInfo) web.getIntent().getSerializableExtra("appInfo")).remoteState.appState.get(), 0));
    }
}
