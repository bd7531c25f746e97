/*
 * Turns a tap on an app's button into download, pause, resume or install actions, and mirrors
 * download-manager callbacks into the AppInfo's remoteState fields. handleDownloadState looks up a
 * task by app id. With no task it builds one with createBean and sends it through
 * checkNetworkAndDownload to be enqueued. A finished task is installed, or re-enqueued if its file
 * is gone. An active task is paused or switched out of silent mode, and any other status is
 * resumed through the network check. StateListener is the callback side: it writes each event's
 * state and progress onto one AppInfo.
 */
package com.garrolia.library.download2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;

import timber.log.Timber;
import com.garrolia.library.R;
import com.garrolia.library.component.DownloadTaskRegistry;
import com.garrolia.library.download3.DownloadEvent;
import com.garrolia.library.download3.DownloadState;
import com.garrolia.library.entries.AppInfo;
import com.garrolia.library.entries.AppStatus;
import com.garrolia.library.entries.DLAppBean;
import com.garrolia.library.storage.FilePathUtil;
import com.garrolia.library.util.StatisticsUtils;
import com.garrolia.library.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;
import com.quanevik.appshelf.components.pkg.AppLauncher;
import com.quanevik.appshelf.components.pkg.PackageUtils;
import com.quanevik.appshelf.network.NetworkUtils;

import java.io.File;
import java.util.HashMap;

public final class DownloadHelper {

    /**
     * Bound to one AppInfo for its whole life; every callback only overwrites fields of that
     * object's remoteState (and mCurrentLength), so it holds no state of its own.
     */
    public static class StateListener implements DownloadManager.DownloadCallback {

        private AppInfo appInfo;

        public StateListener(AppInfo info) {
            this.appInfo = info;
        }

        @Override
        public void onStarted(DownloadEvent event) {
        }

        @Override
        public void onStart(String taskid) {
            // Receives a task id instead of an event; marks the app as installing, and onFinish
            // then records success or failure.
            appInfo.remoteState.appState.set(AppStatus.APP_INSTALLING);
        }

        @Override
        public void onFinish(String taskid, boolean isSuccess) {
            if (isSuccess) {
                appInfo.remoteState.appState.set(AppStatus.APP_INSTALL_SUCCESS);
                // On success the app is also tagged with whether its package has a launch
                // activity.
                appInfo.remoteState.tagLauncher(AppLauncher.hasLaunchActivity(
                        com.quanevik.appshelf.components.ContextHolder.getContext(), appInfo.pkgName));
            } else {
                appInfo.remoteState.appState.set(AppStatus.APP_INSTALL_FAIL);
            }
        }

        @Override
        public void onPaused(DownloadEvent event) {
            appInfo.remoteState.appState.set(AppStatus.APP_GO_ON);
        }

        @Override
        public void onFailed(DownloadEvent event) {
            appInfo.remoteState.appState.set(AppStatus.APP_TRY_AGAIN);
        }

        @Override
        public void onCompleted(DownloadEvent event) {
            appInfo.remoteState.appState.set(AppStatus.APP_INSTALL);
            appInfo.remoteState.progress.set(100);
        }

        @Override
        public void onPrepare(DownloadEvent event) {
            // Cast to double so the division is not integer division: 2,500,000 of 10,000,000
            // bytes gives 0.25 * 100 = 25. A totalLength of 0 gives NaN or Infinity, which the int
            // cast turns into 0 or Integer.MAX_VALUE.
            int progress = (int) (((double) event.currentLength / event.totalLength) * 100);
            appInfo.remoteState.progress.set(progress);
            appInfo.remoteState.appState.set(AppStatus.APP_PREPARE);
        }

        @Override
        public void onDeleted(DownloadEvent event) {
            // The task id is the app id as a string (see createBean), so it parses back to a long;
            // a non-numeric id throws NumberFormatException here, outside the try.
            long appId = Long.parseLong(event.taskId);
            if (DownloadTaskRegistry.getInstance().isWaiting(appId)) {
                DownloadTaskRegistry.getInstance().removeWaiting(appId);
            }
            try {
                // After deletion the state is rebuilt from the installed package. Nothing
                // installed gives idle, an older versionCode gives the new-version state, and
                // anything else gives openable. Any exception leaves appState as it was.
                PackageInfo pi = PackageUtils.getPackageInfo(com.quanevik.appshelf.components.ContextHolder.getContext(), appInfo.pkgName);
                if (pi == null) {
                    appInfo.remoteState.appState.set(AppStatus.APP_IDLE);
                } else if (pi.versionCode < appInfo.versionCode) {
                    appInfo.remoteState.appState.set(AppStatus.APP_HAD_NEW);
                } else {
                    appInfo.remoteState.appState.set(AppStatus.APP_CAN_OPEN);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onProgress(DownloadEvent event) {
            // Every progress tick forces the downloading state, so a paused or waiting display is
            // replaced as soon as bytes arrive; speed and byte count are copied too.
            appInfo.remoteState.appState.set(AppStatus.APP_DOWNLOADING);
            int progress = (int) (((double) event.currentLength / event.totalLength) * 100);
            appInfo.remoteState.progress.set(progress);
            appInfo.remoteState.speed.set(event.speed);
            appInfo.mCurrentLength.set(event.currentLength);
        }

        @Override
        public void onWaiting(DownloadEvent event) {
            appInfo.remoteState.appState.set(AppStatus.APP_WAITING);
        }

        @Override
        public void onFileDamaged(DownloadEvent event) {
            // Only progress is reset; appState keeps whatever value it had.
            appInfo.remoteState.progress.set(0);
        }
    }

    /**
     * mAppId and mTaskId both get the app id string, which is the key that findTaskById and
     * onDeleted's Long.parseLong depend on. mCrc falls back to fileMd5 when crc is null.
     */
    public static DLAppBean createBean(AppInfo appInfo) {
        DLAppBean task = new DLAppBean();
        task.mAppId = String.valueOf(appInfo.appId);
        task.mTaskId = String.valueOf(appInfo.appId);
        task.mAppName = appInfo.appName;
        task.mDownloadUrl = appInfo.downloadUrl;
        task.mIconUrl = appInfo.iconUrl;
        task.mPkgName = appInfo.pkgName;
        task.mTotalLength = appInfo.fileSize;
        task.mVerCode = appInfo.versionCode;
        // The APK path is derived from the app name, not the id.
        task.mLocalFilePath = FilePathUtil.getApkPath(appInfo.appName);
        task.mCreateTime = System.currentTimeMillis();
        task.mCrc = appInfo.crc;
        if (task.mCrc == null) {
            task.mCrc = appInfo.fileMd5;
        }
        return task;
    }

    static void enqueueTask(final Context context, final AppInfo appInfo, final DLAppBean task) {
        DownloadManager.getInstance(context).addDownload(task, false);
    }

    static void pauseTask(Context context, DLAppBean task) {
        DownloadManager.getInstance(context).pauseIfIdle(task);
    }

    static void continueTask(Context context, AppInfo appInfo, DLAppBean task) {
        DownloadManager.getInstance(context).startDownloadIfIdle(task);
    }

    /**
     * isEnqueue selects between adding a new task (true) and resuming an existing one (false).
     */
    static void checkNetworkAndDownload(final Context context, final AppInfo appInfo, final DLAppBean task, final boolean isEnqueue) {
        if (!NetworkUtils.isWifi(com.quanevik.appshelf.components.ContextHolder.getContext())) {
            if (!NetworkUtils.isNetworkAvailable(context)) { // 无网络
                // No network at all: the dialog offers cancel or the network settings, and neither
                // button starts a download, so the user must tap again afterwards.
                final ConfirmDialog dialog = new ConfirmDialog(context, 0);
                dialog.setMessageText(R.string.msg_network_is_unavailable);
                dialog.setTitleText(R.string.dialog_title_no);
                dialog.setLeftButtonText(R.string.dialog_btn_cancel);
                dialog.setRightButtonText(R.string.dialog_btn_ok);
                dialog.setLeftButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // goto setting
                        NetworkUtils.openNetworkSettings(context);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else { // 非wifi
                // Connected but not on Wi-Fi: the task is started only if the user confirms with
                // the right button. This path sets no appState or progress first and tracks no
                // start_download event.
                final ConfirmDialog dialog = new ConfirmDialog(context, 0);
                dialog.setMessageText(R.string.not_wifi);
                dialog.setTitleText(R.string.dialog_title_no_wifi);
                dialog.setLeftButtonText(R.string.dialog_btn_cancel);
                dialog.setLeftButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setRightButtonText(R.string.btn_download_yes);
                dialog.setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (isEnqueue) {
                            enqueueTask(context, appInfo, task);
                        } else {
                            continueTask(context, appInfo, task);
                        }
                    }
                });
                dialog.show();
            }
        } else {
            // On Wi-Fi, appState is set to downloading before the manager call, so the button
            // changes at once; start_download is tracked only for new tasks.
            if (isEnqueue) {
                appInfo.remoteState.appState.set(AppStatus.APP_DOWNLOADING);
                HashMap<String, String> map = new HashMap<>();
                map.put("app_pkg", appInfo.pkgName);
                map.put("app_name", appInfo.appName);
                map.put("app_id", "" + appInfo.appId);

                StatisticsUtils.trackEvent("start_download", map);
                enqueueTask(context, appInfo, task);
            } else {
                // A resumed task takes its progress from the stored bean before the download
                // continues.
                appInfo.remoteState.progress.set(task.getProgressPercent());
                appInfo.remoteState.appState.set(AppStatus.APP_DOWNLOADING);
                continueTask(context, appInfo, task);
            }
        }
    }

    /**
     * from_page only ends up in the install_application analytics event.
     */
    public static void handleDownloadState(final Context context, final AppInfo appInfo, final
    String from_page) {
        Timber.tag("upgrade").d("-----------" + appInfo.appName + "---------------");
        DownloadManager manager = DownloadManager.getInstance(context);
        // The lookup key is the app id string, matching mTaskId from createBean.
        final DLAppBean task = manager.findTaskById(String.valueOf(appInfo.appId));
        if (task == null) {
            // With no stored task a fresh bean is always enqueued, subject to the network check.
            checkNetworkAndDownload(context, appInfo, createBean(appInfo), true);
            return;
        } else {
            Timber.tag("upgrade").d(task.mAppName + "[status:" + task.mDownloadStatus + "downloadType" +
                    ":" + task.mDownloadType + "]");
            if (task.mDownloadStatus == DownloadState.STATE_FINISH) {
                // 若已经下载完成, 词条件下若文件已经被手动删除, 则文件重新下载
                File f = new File(task.mLocalFilePath);
                // The APK is installed only if its file still exists. Otherwise progress is
                // zeroed, the task record is deleted, and the same bean is enqueued again with no
                // network check.
                if (f.exists()) {
                    manager.installApk(task);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("pakageName", task.mPkgName);
                    map.put("appName", task.mAppName);
                    map.put("type", from_page);
                    MobclickAgent.onEvent(context, "install_application", map);
                    HashMap<String, String> m = new HashMap<>();
                    m.put("app_pkg", appInfo.pkgName);
                    m.put("app_name", appInfo.appName);
                    m.put("app_id", "" + appInfo.appId);

                    StatisticsUtils.trackEvent("install_application", m);
                } else {
                    appInfo.remoteState.progress.set(0);
                    manager.deleteTask(task);
                    enqueueTask(context, appInfo, task);
                }
                return;
            }
            // These four statuses count as an active download, for which a tap never starts
            // anything new.
            if (task.mDownloadStatus == DownloadState.STATE_DOWNING ||
                    task.mDownloadStatus == DownloadState.STATE_INIT ||
                    task.mDownloadStatus == DownloadState.STATE_PREPARE ||
                    task.mDownloadStatus == DownloadState.STATE_WAITING) {
                // Only a task that is actually downloading reports continue_download.
                if (task.mDownloadStatus == DownloadState.STATE_DOWNING) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("pakageName", appInfo.pkgName);
                    map.put("appName", appInfo.appName);
                    MobclickAgent.onEvent(context, "continue_download", map);
                }
                // A silent task is passed to switchType instead of being paused. Any other task is
                // set to the go-on state, paused, and reported as pause_download.
                if (task.mDownloadType == DLAppBean.SILENCE) {
                    manager.switchType(task, false);
                } else {
                    appInfo.remoteState.appState.set(AppStatus.APP_GO_ON);
                    pauseTask(context, task);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("pakageName", appInfo.pkgName);
                    map.put("appName", appInfo.appName);
                    MobclickAgent.onEvent(context, "pause_download", map);
                }
                return;
            }
            // Every status not handled above reaches here and resumes the existing task through
            // the network check.
            checkNetworkAndDownload(context, appInfo, task, false);
        }

    }

}
