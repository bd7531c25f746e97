package com.garrolia.library.download2;

import android.view.View;
import android.widget.Toast;

import com.garrolia.library.component.DownloadTaskRegistry;
import com.garrolia.library.entries.AppInfo;
import com.garrolia.library.entries.AppStatus;
import com.garrolia.library.entries.DLAppBean;
import com.quanevik.appshelf.components.pkg.AppLauncher;
import com.quanevik.appshelf.components.toast.ToastUtils;

/**
 * Routes a click on an app's button by its numeric appState. A null info does nothing.
 */
public class AppButtonHandler {

    public static void handleClick(View view, AppInfo info) {
        handleClick(view, info, "");
    }

    /**
     * from_page is the page the button is on; it goes with the install event.
     */
    public static void handleClick(View view, AppInfo info, String from_page) {
        if (info != null) {
            switch (info.remoteState.appState.get()) {
                // up to date (2) or finished successfully (11): launch the app
                case AppStatus.APP_CAN_OPEN:
                case AppStatus.APP_INSTALL_SUCCESS:
                    AppLauncher.launch(com.quanevik.appshelf.components.ContextHolder.getContext(), info.pkgName);
                    break;

                // State 9 shows a toast, then takes the same path as unlisted states.
                case AppStatus.APP_DOWNLOAD_SERVER:
                    Toast.makeText(view.getContext(), "正在下载...", Toast.LENGTH_SHORT).show();
                    DownloadHelper.handleDownloadState(view.getContext(), info, from_page);
                    break;

                // restore the stored progress of the task and take it off the waiting-for-Wi-Fi registry
                case AppStatus.APP_WAITTING_WIFI:
                    info.remoteState.appState.set(AppStatus.APP_GO_ON);
                    DLAppBean dlAppBean = DownloadManager.getInstance(com.quanevik.appshelf.components.ContextHolder.getContext()).findTaskById
                            (String.valueOf(info.appId));
                    if (dlAppBean != null) {
                        // Dividing as double keeps the fraction before scaling, so 25 of 200 bytes
                        // gives 12.
                        int progress = (int) (((double) dlAppBean.mCurrentLength / dlAppBean.mTotalLength) * 100);
                        info.mCurrentLength.set(dlAppBean.mCurrentLength);
                        info.remoteState.progress.set(progress);
                        info.remoteState.appState.set(AppStatus.APP_DOWNLOADING);
                    }
                    // The info leaves the registry even when no stored task exists. In that case
                    // it stays in state 3.
                    DownloadTaskRegistry.getInstance().removeWaiting(info);
                    break;

                default:
                    DownloadHelper.handleDownloadState(view.getContext(), info, from_page);
                    break;

                // Case order does not affect matching. -1 still lands here and not in default.
                case AppStatus.APP_UN_ABLE:
                    ToastUtils.show("unable");
                    break;
            }
        }
    }
}
