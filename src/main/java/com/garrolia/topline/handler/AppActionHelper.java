package com.garrolia.topline.handler;

import android.view.View;

import com.garrolia.library.download2.AppButtonHandler;
import com.garrolia.library.download2.DownloadHelper;
import com.garrolia.library.download2.DownloadManager;
import com.garrolia.library.entries.AppInfo;
import com.garrolia.library.entries.MessageResponse;
import com.garrolia.topline.components.adv.ui.WebViewActivity;
import com.quanevik.appshelf.components.pkg.AppLauncher;

/**
 * The actions of the list rows' buttons: an ad's app and a message's action.
 */
public class AppActionHelper {

    /**
     * As the ad detail page's button, with source as the page; from then on the row's state
     * follows the app's download.
     */
    public static void handleAppClick(View view, AppInfo appInfo, String source) {
        if (appInfo != null) {
            DownloadManager manager = DownloadManager.getInstance(view.getContext());
            appInfo.unregisterDownloadCallback(manager);
            appInfo.initCallback(new DownloadHelper.StateListener(appInfo));
            appInfo.registerDownloadCallback(manager);
        }
        AppButtonHandler.handleClick(view, appInfo, source);
    }

    /**
     * Type 4 launches the app whose package is intent_data; the others open intent_data as a
     * message page.
     */
    public static void handleTipClick(View view, MessageResponse.TipListBean tip) {
        if (tip == null) {
            return;
        }
        if (tip.intent_type == 4) {
            AppLauncher.launch(view.getContext(), tip.intent_data);
        } else {
            WebViewActivity.start(view.getContext(), tip.intent_data, tip.title, 2);
        }
    }
}
