/*
 * Keeps an in-memory list of app download tasks, built by merging database rows with the live
 * state reported by TaskManager, and drives downloads, notifications, broadcasts and APK installs
 * from that list. Callers add, start, pause, switch and delete tasks through the singleton.
 * TaskManager and ApkInstaller report back through one shared TaskStateListener, which updates the
 * matching bean, recomputes the per-state counts and forwards events to the per-task
 * DownloadCallback sets. Network changes queue an auto-pause on mobile or no network and an
 * auto-resume on WiFi, both run on the Handler created with the singleton. SILENCE tasks are
 * tracked like the others but get no status broadcasts, notifications or download-event callbacks.
 */
package com.garrolia.library.download2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.garrolia.library.R;
import com.garrolia.library.component.ActivityStateHelper;
import com.garrolia.library.accessibility.InstallAccessibilityService;
import com.garrolia.library.download.SettingsStore;
import com.garrolia.library.download2.db.DownloadDbHelper;
import com.garrolia.library.download3.DownloadInfo;
import com.garrolia.library.download3.DownloadEvent;
import com.garrolia.library.download3.DownloadState;
import com.garrolia.library.download3.TaskManager;
import com.garrolia.library.download2.task.TaskManagerProvider;
import com.garrolia.library.entries.DLAppBean;
import com.garrolia.library.recevier.SystemBroadcastReceiver;
import com.garrolia.library.util.ApkInstaller;
import com.garrolia.library.util.CopyableHashSet;
import com.quanevik.appshelf.components.ContextHolder;
import com.quanevik.appshelf.components.apk.ApkUtils;
import com.quanevik.appshelf.network.NetworkUtils;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Singleton facade over TaskManager and DownloadDbHelper; appBeans is the cached merge of both and
 * is replaced wholesale by loadTasks whenever the database changes.
 */
public class DownloadManager {
    private static DownloadManager instance;
    /**
     * May be null when either the database query or TaskManager returns null, so every reader
     * checks for null first.
     */
    private List<DLAppBean> appBeans;
    private TaskManager taskManager;
    private Context context;
    /**
     * Created by the no-argument constructor, so it is bound to the Looper of the thread that
     * first calls getInstance; the auto-pause, auto-resume and install-timeout runnables all run
     * there.
     */
    private Handler handler;

    /**
     * Single listener type for callers, combining download-progress events with install start and
     * finish events for one task id.
     */
    public interface DownloadCallback extends TaskManager.TaskListener, ApkInstaller.InstallCallback {

    }

    /**
     * Receives package added, replaced and removed events, but only for packages that match a
     * known task.
     */
    public interface PackageListener extends SystemBroadcastReceiver.PackageChangeListener {
    }
    /**
     * True from the moment an auto-resume pass is posted until it finishes; while this or
     * autoPauseScheduled is set, startDownloadIfIdle and pauseIfIdle do nothing.
     */
    private boolean autoResumeScheduled;
    private boolean autoPauseScheduled;

    /**
     * Runs after all field initializers, so the listener objects declared at the bottom of the
     * class already exist when they are registered here.
     */
    private DownloadManager(Context context) {
        this.context = context;
        handler = new Handler();
        taskManager = TaskManagerProvider.get(context);
        appBeans = loadTasks();
        SystemBroadcastReceiver.addNetworkListener(networkChangeListener);
        SystemBroadcastReceiver.addPackageListener(packageEventHandler);
    }

    /**
     * Only the first caller's context is used, reduced to the application context; later calls
     * return the same instance whatever context they pass.
     */
    public static DownloadManager getInstance(Context context) {
        synchronized (DownloadManager.class) {
            if (instance == null) {
                instance = new DownloadManager(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Tasks paused by AutoPauseTask, keyed by task id, so AutoResumeTask restarts exactly these
     * and not ones the user paused.
     */
    private HashMap<String,DLAppBean> autoPausedTasks = new HashMap<>();

    /**
     * These counters cover only NORMAL tasks and are rebuilt from scratch by updateCounts;
     * notification code reads them right after a recount.
     */
    private int downloadingCount = 0;
    private int pausedCount = 0;
    private int finishedCount = 0;
    private int failedCount = 0;
    private int installedCount = 0;
    /**
     * One callback set per task id; the shared taskStateListener is registered with TaskManager
     * for a task id only while its set is non-empty.
     */
    private Map<String, CopyableHashSet<DownloadCallback>> callbacks = new HashMap<>();

    /**
     * Task ids whose type must flip once TaskManager confirms the pause; consumed by
     * TaskStateListener.onPaused.
     */
    private Map<String,DLAppBean> pendingTypeChanges = new HashMap<>();

    /**
     * Sets each bean's mAppStatus and recounts states in one pass. A finished bean becomes
     * INSTALLED if its package at mVerCode is installed, otherwise DOWNLOADED; any other bean
     * becomes DOWNLOADING. For example, NORMAL beans in FINISH (installed), FINISH (not
     * installed), PAUSE and FAILED give installed 1, finished 1, paused 1, failed 1, downloading
     * 0. SILENCE beans get a status but are never counted.
     */
    private void updateCounts(List<DLAppBean> appBeans) {
        if (appBeans == null) {
            return;
        }
        List<DLAppBean> downloadingBeans = new ArrayList<>();
        List<DLAppBean> downloadedBeans = new ArrayList<>();
        List<DLAppBean> installedBeans = new ArrayList<>();
        downloadingCount = 0;
        failedCount = 0;
        pausedCount = 0;
        finishedCount = 0;
        installedCount = 0;
        for (DLAppBean bean : appBeans) {
            if (bean.mDownloadStatus == DownloadState.STATE_FINISH) {
                if (ApkUtils.isInstalled(context, bean.mPkgName, bean.mVerCode)) {
                    bean.mAppStatus = DLAppBean.AppStatus.INSTALLED;
                    installedBeans.add(bean);
                    if (bean.mDownloadType == DLAppBean.NORMAL) {
                        installedCount++;
                    }
                } else {
                    bean.mAppStatus = DLAppBean.AppStatus.DOWNLOADED;
                    downloadedBeans.add(bean);
                    if (bean.mDownloadType == DLAppBean.NORMAL) {
                        finishedCount++;
                    }
                }
                // Finished beans must skip the DOWNLOADING branch below.
                continue;
            }
            bean.mAppStatus = DLAppBean.AppStatus.DOWNLOADING;
            downloadingBeans.add(bean);
            if (bean.mDownloadType == DLAppBean.NORMAL) {
                if (bean.mDownloadStatus == DownloadState.STATE_FAILED) {
                    failedCount++;
                } else if (bean.mDownloadStatus == DownloadState.STATE_PAUSE) {
                    pausedCount++;
                } else {
                    downloadingCount++;
                }
            }
        }
    }

    /**
     * Overlays TaskManager progress and state onto the stored beans by matching bean.mTaskId with
     * info.taskName; if several infos match, the last one wins. Beans with no matching info keep
     * their stored values. Returns null if either source is null, and recounts before returning.
     */
    private List<DLAppBean> loadTasks() {
        List<DLAppBean> dlAppBeans = DownloadDbHelper.queryAll(context);
        List<DownloadInfo> downloadInfos = taskManager.getAllTasks();
        if (dlAppBeans == null || downloadInfos == null) {
            return null;
        }

        for (DLAppBean bean : dlAppBeans) {
            for (DownloadInfo info : downloadInfos) {
                if (TextUtils.equals(bean.mTaskId, info.taskName)) {
                    bean.mCurrentLength = info.downloadedSize;
                    bean.mDownloadStatus = info.state;
                    bean.mTotalLength = info.totalSize;
                }
            }
        }

        updateCounts(dlAppBeans);
        return dlAppBeans;
    }

    /**
     * Linear search over the cached list; returns the first bean with the given task id, or null
     * when the cache is null or empty.
     */
    public DLAppBean findTaskById(String taskId) {
        if (appBeans == null || appBeans.isEmpty()) {
            return null;
        }
        for (DLAppBean taskBean : appBeans) {
            if (TextUtils.equals(taskId, taskBean.mTaskId)) {
                return taskBean;
            }
        }
        return null;
    }

    /**
     * Reloads the cache when it is null or empty, then returns a new list holding only NORMAL
     * beans, or an empty list if nothing could be loaded.
     */
    public synchronized List<DLAppBean> getDownloadTasks() {
        if (appBeans == null || appBeans.isEmpty()) {
            appBeans = loadTasks();
        }
        List<DLAppBean> beans = new ArrayList<>();
        if (appBeans != null) {
            for (DLAppBean bean : appBeans) {
                if (bean.mDownloadType == DLAppBean.NORMAL) {
                    beans.add(bean);
                }
            }
            return beans;
        }

        return beans;

    }

    /**
     * Ignored while an automatic pause or resume pass is queued, so user starts cannot race that
     * pass.
     */
    public void startDownloadIfIdle(DLAppBean bean) {
        if (autoResumeScheduled || autoPauseScheduled) {
            return;
        }
        startDownload(bean);
    }

    /**
     * Does nothing when a bean with the same task id is already cached or there is no network.
     * Otherwise it persists the bean as INIT with the type chosen by isHiddenTask, reloads the
     * cache so the new row is included, registers the task with TaskManager and broadcasts unless
     * the task is SILENCE.
     */
    public void addDownload(DLAppBean bean, boolean isHiddenTask) {
        if (isTaskKnown(bean)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        bean.mDownloadStatus = DownloadState.STATE_INIT;
        bean.mDownloadType = isHiddenTask ? DLAppBean.SILENCE : DLAppBean.NORMAL;
        bean.updateUI();
        DownloadDbHelper.insert(context, bean);
        appBeans = loadTasks();
        taskManager.addTask(bean.mDownloadUrl, bean.mTaskId, bean.getFileParentPath(), bean.getFileName(),
                null, bean.mTotalLength, isHiddenTask);
        sendStatusBroadcast(bean);
    }


    private boolean isTaskKnown(DLAppBean bean) {
        return findTaskById(bean.mTaskId) != null;
    }

    /**
     * State is set to INIT before TaskManager starts the task; a late onPaused arriving afterwards
     * sees INIT and is ignored.
     */
    private void startDownload(DLAppBean bean) {
        bean.mDownloadStatus = DownloadState.STATE_INIT;
        bean.updateUI();
        taskManager.startTask(bean.mTaskId, bean.mDownloadType == DLAppBean.SILENCE);
        sendStatusBroadcast(bean);
    }

    /**
     * The first callback for a task id also registers the shared taskStateListener for it; further
     * callbacks only join the set.
     */
    public void addCallback(String taskId, DownloadCallback callback) {
        CopyableHashSet<DownloadCallback> callbackSet = callbacks.get(taskId);
        if (callbackSet == null) {
            callbackSet = new CopyableHashSet<>();
            callbacks.put(taskId, callbackSet);
            taskManager.addListener(taskId, taskStateListener);
        }
        callbackSet.add(callback);
    }

    /**
     * Package names with an install in progress; the accessibility install service stays enabled
     * while this list is non-empty.
     */
    private List<String> pendingInstalls = new LinkedList<>();

    /**
     * If accessibility is available but off, and neither the dialog opt-out nor an earlier prompt
     * applies, it marks the prompt as shown, defers the install to a click on the accessibility
     * prompt and returns true at once. Otherwise it enables the install service, records the
     * package and returns ApkInstaller's result.
     */
    public boolean installOrDownloadApk(final String pkgName, final String filePath) {
        if (InstallAccessibilityService.isAccessibilitySettingsAvailable(context)
                && !InstallAccessibilityService.isAccessibilityEnabled(context)
                && !InstallAccessibilityService.isNotShowInstallDialog()
                && !ActivityStateHelper.isPromptShown()) {

            ActivityStateHelper.setPromptShown(true);

            InstallAccessibilityService.registerClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApkInstaller.installOrDownload(context, filePath, pkgName, taskStateListener);
                }
            });

        } else {
            InstallAccessibilityService.setServiceEnabled(true);
            pendingInstalls.add(pkgName);
            // stop the install service once no install has been pending for a minute
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pendingInstalls.remove(pkgName);
                    if (pendingInstalls.isEmpty()) {
                        InstallAccessibilityService.setServiceEnabled(false);
                    }
                }
            }, 60000);

            return ApkInstaller.installOrDownload(context, filePath, pkgName, taskStateListener);
        }

        return true;
    }

    /**
     * Returns the first cached bean whose mPkgName matches, or null; package events use this to
     * ignore unrelated packages.
     */
    public DLAppBean findTaskByPkg(String pkgName) {
        if (appBeans == null || appBeans.isEmpty()) {
            return null;
        }
        for (DLAppBean taskBean : appBeans) {
            if (TextUtils.equals(pkgName, taskBean.mPkgName)) {
                return taskBean;
            }
        }
        return null;
    }

    /**
     * Records the bean and pauses it; the type is flipped only when onPaused arrives for this task
     * id. If a queued auto pass makes pauseIfIdle skip the pause, the entry waits for the next
     * onPaused of that task.
     */
    public void switchType(final DLAppBean bean, final boolean isHiddenTask) {
        if (bean.mDownloadType != (isHiddenTask ? DLAppBean.SILENCE : DLAppBean.NORMAL)) {//如果当前下载类型与传入的一致，不做操作
            pendingTypeChanges.put(bean.mTaskId, bean);
            pauseIfIdle(bean);
        }
    }

    public void pauseIfIdle(DLAppBean bean) {
        if (autoResumeScheduled || autoPauseScheduled) {
            return;
        }
        pauseDownload(bean);
    }

    /**
     * State is set to PAUSE before asking TaskManager to pause, so progress events still in flight
     * are dropped by the PAUSE checks in TaskStateListener.
     */
    private void pauseDownload(DLAppBean bean) {
        bean.mDownloadStatus = DownloadState.STATE_PAUSE;
        bean.updateUI();
        taskManager.pauseTask(bean.mTaskId);
    }

    /**
     * When the last callback for a task id leaves, the shared listener is unregistered and the
     * empty set removed, so the next addCallback registers it again.
     */
    public void removeCallback(String taskId, DownloadCallback callback) {
        CopyableHashSet<DownloadCallback> callbackSet = callbacks.get(taskId);
        if (callbackSet != null) {
            callbackSet.remove(callback);
            if (callbackSet.isEmpty()) {
                taskManager.removeListener(taskId, taskStateListener);
                callbacks.remove(taskId);
            }
        }
    }

    /**
     * Removes the task from TaskManager, the row from the database and the auto-resume set, then
     * reloads so downloadingCount is current before deciding whether to cancel the downloading
     * notification.
     */
    public void deleteTask(DLAppBean bean) {
        taskManager.deleteTask(bean.mTaskId, true);
        DownloadDbHelper.delete(context, bean.mAppId);
        autoPausedTasks.remove(bean.mTaskId);
        appBeans = loadTasks();
        if (downloadingCount == 0) {
            NotificationHelper.cancelDownloadingNotification();
        }
        // TERMINATED makes AutoResumeTask skip this bean and is the status code sent in the
        // broadcast below.
        bean.mDownloadStatus = DownloadState.STATE_TERMINATED;
        // Deletion callbacks are dispatched here rather than from TaskStateListener.onDeleted, and
        // only for non-SILENCE tasks.
        CopyableHashSet<DownloadCallback> callbackSet = callbacks.get(bean.mTaskId);
        if (callbackSet != null && bean.mDownloadType != DLAppBean.SILENCE) {
            for (DownloadCallback callback : callbackSet.copy()) {
                callback.onDeleted(new DownloadEvent(bean.mTaskId));
            }
        }
        sendStatusBroadcast(bean);
    }

    /**
     * Returns false for a null bean; otherwise installs from the bean's local file path under its
     * package name.
     */
    public boolean installApk(DLAppBean bean) {
        if (bean == null) {
            return false;
        }
        return installOrDownloadApk(bean.mPkgName, bean.mLocalFilePath);
    }

    /**
     * Reads the package name and version code from the downloaded archive so that findTaskByPkg
     * and the installed check in updateCounts compare against the real APK; both stay unchanged
     * when the file cannot be parsed.
     */
    private void refreshPackageInfo(DLAppBean bean) {
        if (bean == null) {
            return;
        }
        PackageInfo packageInfo = ApkUtils.getArchivePackageInfo(context, bean.mLocalFilePath);
        if (packageInfo != null) {
            bean.mPkgName = packageInfo.packageName;
            bean.mVerCode = packageInfo.versionCode;
        }
    }

    /**
     * Announces a status change with the app id and the numeric status code; null beans and
     * SILENCE beans send nothing.
     */
    private void sendStatusBroadcast(DLAppBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.mDownloadType == DLAppBean.SILENCE) {//隐藏任务不发送下载状态变更通知
            return;
        }
        Intent intent = new Intent("com.garrolia.market.ACTION_DOWNLOAD");
        intent.putExtra("app_id",bean.mAppId);
        intent.putExtra("download_status",bean.mDownloadStatus.code);
        context.sendBroadcast(intent);
    }

    /**
     * The flag collapses repeated network events into one queued pass until that pass clears it.
     */
    private void scheduleAutoResume() {
        if (!autoResumeScheduled) {
            autoResumeScheduled = true;
            handler.post(autoResumeTask);
        }
    }

    private void scheduleAutoPause() {
        if (!autoPauseScheduled) {
            autoPauseScheduled = true;
            handler.post(autoPauseTask);
        }
    }

    private AutoResumeTask autoResumeTask = new AutoResumeTask();

    private AutoPauseTask autoPauseTask = new AutoPauseTask();

    /**
     * Pauses every cached bean that is downloading or has failed and remembers it for
     * AutoResumeTask. Because pauseDownload sets PAUSE first, later progress events for these
     * tasks are ignored.
     */
    private class AutoPauseTask implements Runnable {
        @Override
        public void run() {
            if (appBeans != null && !appBeans.isEmpty()) {
                for (DLAppBean bean : appBeans) {
                    if (bean.isDownloading() || bean.mDownloadStatus == DownloadState.STATE_FAILED) {
                        Timber.tag("DownloadManager").d("autoPause:----"+bean.mAppName+"..."+bean.mAppId+",isFailed= "+(bean.mDownloadStatus== DownloadState.STATE_FAILED));
                        pauseDownload(bean);
                        autoPausedTasks.put(bean.mTaskId,bean);
                    }
                }
            }
            // Cleared even when nothing was paused, so the next network loss can queue another
            // pass.
            autoPauseScheduled = false;
        }
    }

    /**
     * Restarts remembered tasks only when the network is available, skipping beans already
     * downloading or deleted, then forgets all of them. Without a network the set is kept for the
     * next WiFi event.
     */
    private class AutoResumeTask implements Runnable {
        @Override
        public void run() {
            if (!autoPausedTasks.isEmpty()) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    for (String taskId : autoPausedTasks.keySet()) {
                        DLAppBean bean = autoPausedTasks.get(taskId);
                        if (bean !=null && !bean.isDownloading() && bean.mDownloadStatus != DownloadState.STATE_TERMINATED) {
                            startDownload(bean);
                        }
                    }
                    autoPausedTasks.clear();
                }
            }
            autoResumeScheduled = false;
        }
    }

    /**
     * Reacts only to packages that match a cached task; each handler ends by forwarding the event
     * to every entry in packageListeners.
     */
    private class PackageEventHandler implements SystemBroadcastReceiver.PackageChangeListener {
        @Override
        public void onPackageAdded(String packageName) {
            DLAppBean appBean = findTaskByPkg(packageName);
            if (appBean == null) {
                return;
            }
            // A finished install ends its pending entry early, so the service can be switched off
            // before the timeout posted by installOrDownloadApk.
            pendingInstalls.remove(packageName);
            if (pendingInstalls.isEmpty()) {
                InstallAccessibilityService.setServiceEnabled(false);
            }
            // Reloading runs updateCounts, which now sees the package as installed and marks the
            // bean INSTALLED.
            appBeans = loadTasks();
            // When the delete-after-install setting is on, the APK file is removed; the toast is
            // shown only if a top activity exists.
            if (SettingsStore.getInstance().getDeleteApkAfterInstall()) {
                Activity activity = ContextHolder.getInstance().getTopActivity();
                if (activity != null) {
                    Toast.makeText(activity, R.string.msg_delete_installed_apk, Toast.LENGTH_LONG).show();
                }
                taskManager.deleteFile(appBean.mLocalFilePath);
            }

            NotificationHelper.showInstallNotification();

            for(PackageListener listener : packageListeners){
                listener.onPackageAdded(packageName);
            }
        }

        @Override
        public void onPackageReplaced(String packageName) {
            DLAppBean appBean = findTaskByPkg(packageName);
            if (appBean == null) {
                return;
            }
            for(PackageListener listener : packageListeners){
                listener.onPackageReplaced(packageName);
            }
        }

        @Override
        public void onPackageRemoved(String packageName) {
            DLAppBean appBean = findTaskByPkg(packageName);
            if (appBean == null) {
                return;
            }
            // Reload so updateCounts marks the bean DOWNLOADED again now that the package is gone.
            appBeans = loadTasks();
            for(PackageListener listener : packageListeners){
                listener.onPackageRemoved(packageName);
            }
        }
    }


    /**
     * Single listener shared by all tasks. Each handler looks up the bean, drops stale events,
     * updates the bean and, where notifications depend on it, the counts; it then notifies only
     * for non-SILENCE tasks. An event for an unknown task id is treated as non-SILENCE.
     */
    private class TaskStateListener implements TaskManager.TaskListener, ApkInstaller.InstallCallback {

        @Override
        public void onWaiting(DownloadEvent event) {
            DLAppBean bean = findTaskById(event.taskId);
            boolean isHiddenTask = false;
            if (bean != null) {
                if (bean.mDownloadStatus == DownloadState.STATE_PAUSE) {//点击暂停消息延迟回来时忽略
                    return;
                }
                bean.mDownloadStatus = event.getStatus();
                isHiddenTask = bean.mDownloadType == DLAppBean.SILENCE;
                // Recount before the failedCount check below, so the failed notification is
                // cancelled only when no NORMAL task is still failed.
                updateCounts(appBeans);
            }
            if (!isHiddenTask) {
                NotificationHelper.showDownloadingNotification();
                if (failedCount == 0) {
                    NotificationHelper.cancelFailedNotification();
                }
                CopyableHashSet<DownloadCallback> callbackSet = callbacks.get(event.taskId);
                if (callbackSet != null) {
                    for (DownloadCallback callback : callbackSet.copy()) {
                        callback.onWaiting(event);
                    }
                }
            }
        }

        @Override
        public void onProgress(DownloadEvent event) {
            DLAppBean bean = findTaskById(event.taskId);
            boolean isHiddenTask = false;
            if (bean != null) {
                if (bean.mDownloadStatus == DownloadState.STATE_PAUSE) {//点击暂停消息延迟回来时忽略
                    return;
                }
                bean.mDownloadStatus = event.getStatus();
                // Lengths are taken only while current is below total: an event of 500 of 1000
                // updates both, while 1000 of 1000 leaves the previous values. Speed is always
                // taken.
                bean.mCurrentLength = event.currentLength < event.totalLength ? event.currentLength : bean.mCurrentLength;
                bean.mTotalLength = event.currentLength < event.totalLength ? event.totalLength : bean.mTotalLength;
                bean.mSpeed = event.speed;
                isHiddenTask = bean.mDownloadType == DLAppBean.SILENCE;
            }
            if (!isHiddenTask) {
                CopyableHashSet<DownloadCallback> callbackSet = callbacks.get(event.taskId);
                if (callbackSet != null) {
                    for (DownloadCallback callback : callbackSet.copy()) {
                        callback.onProgress(event);
                    }
                }
            }
        }

        @Override
        public void onStarted(DownloadEvent event) {
            DLAppBean bean = findTaskById(event.taskId);
            boolean isHiddenTask = false;
            if (bean != null) {
                if (bean.mDownloadStatus == DownloadState.STATE_PAUSE) {//点击暂停消息延迟回来时忽略
                    return;
                }
                bean.mDownloadStatus = event.getStatus();
                isHiddenTask = bean.mDownloadType == DLAppBean.SILENCE;
                updateCounts(appBeans);
            }
            if (!isHiddenTask) {
                NotificationHelper.showDownloadingNotification();
                if (failedCount == 0) {
                    NotificationHelper.cancelFailedNotification();
                }
                CopyableHashSet<DownloadCallback> callbackSet = callbacks.get(event.taskId);
                if (callbackSet != null) {
                    for (DownloadCallback callback : callbackSet.copy()) {
                        callback.onStarted(event);
                    }
                }
            }
        }

        @Override
        public void onFailed(DownloadEvent event) {
            DLAppBean bean = findTaskById(event.taskId);
            boolean isHiddenTask = false;
            if (bean != null) {
                Timber.tag("DownloadManager").d("onFailed:----"+bean.mAppName+"..."+bean.mAppId);
                // A failure while offline is treated as network loss: the bean keeps its state, an
                // auto-pause pass is queued, and no failed notification or callback is sent.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    scheduleAutoPause();
                    return;
                }

                bean.mDownloadStatus = event.getStatus();
                isHiddenTask = bean.mDownloadType == DLAppBean.SILENCE;
                updateCounts(appBeans);
            }else{
                Timber.tag("DownloadManager").d("onFailed:----null");
            }
            if (!isHiddenTask) {
                NotificationHelper.showFailedNotification();
                if (downloadingCount == 0) {
                    NotificationHelper.cancelDownloadingNotification();
                }
                // May pass null when the task is unknown; sendStatusBroadcast then sends nothing.
                sendStatusBroadcast(bean);
                CopyableHashSet<DownloadCallback> callbackSet = callbacks.get(event.taskId);
                if (callbackSet != null) {
                    for (DownloadCallback callback : callbackSet.copy()) {
                        callback.onFailed(event);
                    }
                }
            }
        }

        @Override
        public void onDeleted(DownloadEvent event) {

        }

        @Override
        public void onCompleted(DownloadEvent event) {
            // No PAUSE check here, so a completion is always recorded, even after a late pause.
            DLAppBean bean = findTaskById(event.taskId);
            boolean isHiddenTask = false;
            if (bean != null) {
                bean.mDownloadStatus = event.getStatus();
                bean.mFinishedTime = System.currentTimeMillis();
                bean.mAppStatus = DLAppBean.AppStatus.DOWNLOADED;
                isHiddenTask = bean.mDownloadType == DLAppBean.SILENCE;
                refreshPackageInfo(bean);
                // The finish time, status and package info are written to the database first, so
                // the reload for visible tasks below keeps them.
                DownloadDbHelper.update(context, bean);
                if (!isHiddenTask) {
                    appBeans = loadTasks();
                }
            }
            if (!isHiddenTask) {
                NotificationHelper.showFinishedNotification();
                if (downloadingCount == 0) {
                    NotificationHelper.cancelDownloadingNotification();
                }
                sendStatusBroadcast(bean);

                CopyableHashSet<DownloadCallback> callbackSet = callbacks.get(event.taskId);
                if (callbackSet != null) {
                    for (DownloadCallback callback : callbackSet.copy()) {
                        callback.onCompleted(event);
                    }
                }
                // Auto-install runs only for non-SILENCE tasks, and only when the auto-install
                // setting is on.
                if (SettingsStore.getInstance().getAutoInstall()) {
                    installApk(bean);
                }
            }
        }

        @Override
        public void onPaused(DownloadEvent event) {
            DLAppBean bean = findTaskById(event.taskId);
            boolean isHiddenTask = false;
            if (bean != null) {
                // INIT means the task was restarted after this pause was requested, so the pause
                // is stale.
                if (bean.mDownloadStatus == DownloadState.STATE_INIT) {//点击暂停消息延迟回来时忽略
                    return;
                }
                bean.mDownloadStatus = event.getStatus();
                bean.mSpeed = 0;
                // Computed from the type before any switch below, so notifications and callbacks
                // in this call follow the old type.
                isHiddenTask = bean.mDownloadType == DLAppBean.SILENCE;
            }
            // a pending type switch: flip the download type and start the task again
            if (pendingTypeChanges.containsKey(event.taskId)) {
                pendingTypeChanges.remove(event.taskId);
                // Flips the type: a SILENCE task becomes NORMAL and a NORMAL task becomes SILENCE;
                // the change is saved before the task is restarted.
                bean.mDownloadType = isHiddenTask?DLAppBean.NORMAL:DLAppBean.SILENCE;
                DownloadDbHelper.update(context,bean);
                startDownloadIfIdle(bean);
                updateCounts(appBeans);
            }else {
                updateCounts(appBeans);
            }
            if (!isHiddenTask) {
                if (downloadingCount == 0) {
                    NotificationHelper.cancelDownloadingNotification();
                }
                sendStatusBroadcast(bean);
                CopyableHashSet<DownloadCallback> callbackSet = callbacks.get(event.taskId);
                if (callbackSet != null) {
                    for (DownloadCallback callback : callbackSet.copy()) {
                        callback.onPaused(event);
                    }
                }
            }
        }

        @Override
        public void onPrepare(DownloadEvent event) {
            DLAppBean bean = findTaskById(event.taskId);
            boolean isHiddenTask = false;
            if (bean != null) {
                if (bean.mDownloadStatus == DownloadState.STATE_PAUSE) {//点击暂停消息延迟回来时忽略
                    return;
                }
                bean.mDownloadStatus = event.getStatus();
                // From preparation on, the bean counts as DOWNLOADING for the UI even before the
                // next recount.
                bean.mAppStatus = DLAppBean.AppStatus.DOWNLOADING;
                isHiddenTask = bean.mDownloadType == DLAppBean.SILENCE;
            }
            if (!isHiddenTask) {
                CopyableHashSet<DownloadCallback> callbackSet = callbacks.get(event.taskId);
                if (callbackSet != null) {
                    for (DownloadCallback callback : callbackSet.copy()) {
                        callback.onPrepare(event);
                    }
                }
            }
        }

        @Override
        public void onFileDamaged(DownloadEvent event) {
            DLAppBean bean = findTaskById(event.taskId);
            boolean isHiddenTask = false;
            if (bean != null) {
                bean.mAppStatus = DLAppBean.AppStatus.FILE_DAMAGED;
                isHiddenTask = bean.mDownloadType == DLAppBean.SILENCE;
            }
            if (!isHiddenTask) {
                CopyableHashSet<DownloadCallback> callbackSet = callbacks.get(event.taskId);
                if (callbackSet != null) {
                    for (DownloadCallback callback : callbackSet.copy()) {
                        callback.onFileDamaged(event);
                    }
                }
            }
        }

        @Override
        public void onStart(String taskId) {
            DLAppBean bean = findTaskById(taskId);
            if (bean != null) {
                bean.mAppStatus = DLAppBean.AppStatus.INSTALLING;
            }
            CopyableHashSet<DownloadCallback> callbackSet = callbacks.get(taskId);
            if (callbackSet != null) {
                for (DownloadCallback callback : callbackSet.copy()) {
                    callback.onStart(taskId);
                }
            }
        }

        @Override
        public void onFinish(String taskId, boolean isSuccess) {
            DLAppBean bean = findTaskById(taskId);
            if (bean != null) {
                // A failed install puts the bean back to DOWNLOADED so it can be installed again.
                bean.mAppStatus = isSuccess ? DLAppBean.AppStatus.INSTALLED : DLAppBean.AppStatus.DOWNLOADED;
            }
            CopyableHashSet<DownloadCallback> callbackSet = callbacks.get(taskId);
            if (callbackSet != null) {
                for (DownloadCallback callback : callbackSet.copy()) {
                    callback.onFinish(taskId, isSuccess);
                }
            }
        }
    }

    private class NetworkChangeListener implements SystemBroadcastReceiver.NetworkChangeListener {

        @Override
        public void onNetworkChanged(boolean isConnectedOrConnecting, int networkType) {
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                scheduleAutoResume();

            } else if (networkType == ConnectivityManager.TYPE_MOBILE || networkType == -1) {
                scheduleAutoPause();
            }
        }
    }

    private TaskStateListener taskStateListener = new TaskStateListener();

    private PackageEventHandler packageEventHandler = new PackageEventHandler();

    private NetworkChangeListener networkChangeListener = new NetworkChangeListener();

    /**
     * Listeners receiving forwarded package events; they are called in list order and only for
     * packages that match a task.
     */
    private List<PackageListener> packageListeners = new ArrayList<>();
}
