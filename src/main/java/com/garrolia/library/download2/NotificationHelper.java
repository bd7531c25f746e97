/*
 * Posts and cancels download status notifications, each show call gated by the SettingsStore
 * show-notification setting. The four show methods build the same kind of notification and differ
 * only in id (190–193) and title/ticker string. All of them share a content intent from
 * createContentIntent that opens SingleFragmentActivity with DownloadManagerFragment as its page.
 * The two cancel methods reuse ids 190 and 192, matching the downloading and failed notifications,
 * so the finished (191) and install (193) ones have no cancel here. Every call reads its context
 * from ContextHolder, so that context must be set before any call.
 */
package com.garrolia.library.download2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garrolia.library.R;
import com.garrolia.library.download.SettingsStore;
import com.garrolia.library.page.DownloadManagerFragment;
import com.garrolia.library.component.SingleFragmentActivity;
import com.quanevik.appshelf.components.ContextHolder;
import com.quanevik.appshelf.components.notification.NotificationUtils;

public class NotificationHelper {

    /**
     * A resource id used as the request code. Every content intent uses this same code and an
     * equal Intent, so with FLAG_UPDATE_CURRENT they resolve to one PendingIntent whose extras are
     * refreshed on each call.
     */
    private static final int requestCode = R.id.request_code;

    public static void cancelDownloadingNotification() {
        NotificationUtils.cancel(ContextHolder.getContext(), 190);
    }

    public static void cancelFailedNotification() {
        NotificationUtils.cancel(ContextHolder.getContext(), 192);
    }

    /**
     * The setting is read on every call, so turning it off only stops new notifications; nothing
     * here cancels ones already shown.
     */
    public static void showDownloadingNotification() {
        if (SettingsStore.getInstance().getShowNotification()) {
            PendingIntent intent = createContentIntent();

            Context context = ContextHolder.getContext();
            String title = context.getString(R.string.notify_downloading_task);
            String ticker = context.getString(R.string.notify_downloading_task);
            String content = context.getString(R.string.launch_download_task_list);
            // Id 190 is the one cancelDownloadingNotification removes. The icon and the three
            // trailing false flags are the same in every show method.
            NotificationUtils.show(ContextHolder.getContext(), 190, intent, R.drawable.ic_first_deploy, title, ticker, content, false, false, false);
        }
    }

    public static void showFinishedNotification() {
        if (SettingsStore.getInstance().getShowNotification()) {
            PendingIntent intent = createContentIntent();

            Context context = ContextHolder.getContext();
            String title = context.getString(R.string.notify_finished_task);
            String ticker = context.getString(R.string.notify_finished_task);
            String content = context.getString(R.string.launch_download_task_list);
            NotificationUtils.show(ContextHolder.getContext(), 191, intent, R.drawable.ic_first_deploy, title, ticker, content, false, false, false);
        }
    }

    public static void showFailedNotification() {
        if (SettingsStore.getInstance().getShowNotification()) {
            PendingIntent intent = createContentIntent();

            Context context = ContextHolder.getContext();
            String title = context.getString(R.string.notify_failed_task);
            String ticker = context.getString(R.string.notify_failed_task);
            String content = context.getString(R.string.launch_download_task_list);
            NotificationUtils.show(ContextHolder.getContext(), 192, intent, R.drawable.ic_first_deploy, title, ticker, content, false, false, false);
        }
    }

    public static void showInstallNotification() {
        if (SettingsStore.getInstance().getShowNotification()) {
            PendingIntent intent = createContentIntent();

            Context context = ContextHolder.getContext();
            String title = context.getString(R.string.notify_install_task);
            String ticker = context.getString(R.string.notify_install_task);
            String content = context.getString(R.string.launch_download_task_list);
            NotificationUtils.show(ContextHolder.getContext(), 193, intent, R.drawable.ic_first_deploy, title, ticker, content, false, false, false);
        }
    }

    /**
     * The extras name the page to host: pageClassName and pageTag both carry the
     * DownloadManagerFragment class name, and pageTitle carries the localized download manager
     * title.
     */
    private static PendingIntent createContentIntent() {

        Context context = ContextHolder.getContext();
        Intent intent = new Intent(context, SingleFragmentActivity.class);
        intent.putExtra("pageTitle", context.getString(R.string.download_manager));
        intent.putExtra("pageClassName", DownloadManagerFragment.class.getName());
        intent.putExtra("pageTag", DownloadManagerFragment.class.getName());

        // 栈顶已有实例时不重复创建Activity
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
