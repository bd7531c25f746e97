package com.garrolia.library.download;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.garrolia.library.component.DownloadTaskRegistry;
import com.garrolia.library.download2.DownloadManager;
import com.garrolia.library.entries.AppInfo;
import com.garrolia.library.entries.AppStatus;
import com.garrolia.library.entries.DLAppBean;
import com.quanevik.appshelf.components.ContextHolder;
import com.quanevik.appshelf.components.pkg.AppLauncher;
import com.quanevik.appshelf.components.pkg.PackageUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class AppStatusManager extends AppStatus {

    private static AppStatusManager instance = null;

    private AppStatusManager() {
    }

    public static AppStatusManager getInstance() {
        if (null == instance){
            synchronized (AppStatusManager.class){
                if(null == instance){
                    instance = new AppStatusManager();
                }
            }
        }
        return instance;
    }

    public void updateAppState(AppInfo appInfo) {
        if (null == appInfo) {
            return;
        }

        PackageInfo pInfo = PackageUtils.getPackageInfo(ContextHolder.getApplication(), appInfo.pkgName);
        if (null != pInfo) { // 手机上安装了程序
            if (appInfo.versionCode <= pInfo.versionCode) { // 已安装
                appInfo.remoteState.tagLauncher(AppLauncher.hasLaunchActivity(ContextHolder.getApplication(), appInfo.pkgName));
                appInfo.remoteState.appState.set(APP_CAN_OPEN);
                appInfo.remoteState.progress.set(100);
            } else { // 取更新(提示)
                appInfo.remoteState.appState.set(APP_HAD_NEW);
            }
        } else { // 未安装 取下载记录中的状态
            updateAppStateFromDb(appInfo);
        }
    }

    public void updateAppStates(List<? extends AppInfo> list, int datasource) {
        if (null == list) {
            return;
        }

        Application ctx = ContextHolder.getApplication();
        List<DLAppBean> dlAppBeanList = DownloadManager.getInstance(ContextHolder.getApplication()).getDownloadTasks();
        boolean noDownloadInfo = dlAppBeanList == null || dlAppBeanList.isEmpty();

        for (AppInfo appInfo : list) {
            if (datasource > 0) {
                appInfo.remoteState.dataSource = datasource;
            }
            if (appInfo.mAppRecommends.get() != null) {
                updateAppStates(Collections.singletonList(appInfo.mAppRecommends.get()), -1);
            }

            PackageInfo pInfo = PackageUtils.getPackageInfo(ctx, appInfo.pkgName);
            if (null != pInfo) { // 手机上安装了程序
                if (appInfo.versionCode <= pInfo.versionCode) { // 已安装
                    appInfo.remoteState.tagLauncher(AppLauncher.hasLaunchActivity(ContextHolder.getApplication(), appInfo.pkgName));
                    appInfo.remoteState.appState.set(APP_CAN_OPEN);
                    appInfo.remoteState.progress.set(100);
                } else { // 取更新(提示)
                    appInfo.remoteState.appState.set(APP_HAD_NEW);
                }
            } else { // 未安装
                boolean taskFound = false;
                if (DownloadTaskRegistry.getInstance().isWaiting(appInfo.appId)) {
                    appInfo.remoteState.appState
                            .set(APP_WAITTING_WIFI);
                    continue;
                }
                if (noDownloadInfo) {
                    appInfo.remoteState.appState.set(APP_DOWNLOAD_SERVER);
                } else {
                    for (DLAppBean downloadBean : dlAppBeanList) {
                        if (String.valueOf(appInfo.appId).equals(downloadBean.mTaskId)) {
                            switch (downloadBean.mDownloadStatus) {
                                case STATE_INIT:
                                    if(appInfo.remoteState.appState.get()!=APP_HAD_NEW) {
                                        appInfo.remoteState.appState.set(APP_IDLE);
                                    }
                                    taskFound = true;
                                    break;
                                case STATE_WAITING:
                                    appInfo.remoteState.appState.set(APP_WAITING);
                                    taskFound = true;
                                    break;
                                case STATE_DOWNING:
                                    appInfo.remoteState.progress.set(downloadBean.getProgressPercent());
                                    appInfo.remoteState.appState.set(APP_DOWNLOADING);
                                    appInfo.mCurrentLength.set(downloadBean
                                            .mCurrentLength);
                                    taskFound = true;
                                    break;
                                case STATE_PAUSE:
                                    appInfo.remoteState.progress.set(downloadBean.getProgressPercent());
                                    appInfo.remoteState.appState.set(APP_GO_ON);
                                    appInfo.mCurrentLength.set(downloadBean.mCurrentLength);
                                    taskFound = true;
                                    break;
                                case STATE_PREPARE:
                                    appInfo.remoteState.appState.set(APP_PREPARE);
                                    taskFound = true;
                                    break;
                                case STATE_TERMINATED:
                                case STATE_FAILED:
                                    appInfo.remoteState.progress.set(downloadBean.getProgressPercent());
                                    appInfo.remoteState.appState.set(APP_TRY_AGAIN);
                                    appInfo.mCurrentLength.set(downloadBean.mCurrentLength);
                                    taskFound = true;
                                    break;
                                case STATE_FINISH:
                                    File file = new File(downloadBean.mLocalFilePath);
                                    if (file.exists()) {
                                        appInfo.remoteState.appState
                                                .set(APP_INSTALL);
                                        taskFound = true;
                                    } else {
                                        appInfo.remoteState.appState
                                                .set(APP_IDLE);
                                        taskFound = true;
                                    }
                                    break;
                                default:
                                    appInfo.remoteState.appState.set(APP_IDLE);
                                    taskFound = true;
                                    break;
                            }
                            break;
                        }
                    }
                    if (!taskFound) {
                        appInfo.remoteState.appState.set(APP_IDLE);
                    }
                }
            }
        }
    }

    public void updateAppStateFromDb(AppInfo appInfo) {
        if (DownloadTaskRegistry.getInstance().isWaiting(appInfo.appId)) {
            appInfo.remoteState.appState
                    .set(APP_WAITTING_WIFI);
        } else {
            DLAppBean bean = DownloadManager.getInstance(ContextHolder.getApplication())
                    .findTaskById(String.valueOf(appInfo.appId));
            if (null == bean) {
                if (appInfo.remoteState.appState.get() != APP_HAD_NEW)
                    appInfo.remoteState.appState.set(APP_DOWNLOAD_SERVER);
            } else {
                switch (bean.mDownloadStatus) {
                    case STATE_INIT:
                        if(appInfo.remoteState.appState.get()!=APP_HAD_NEW) {
                            appInfo.remoteState.appState.set(APP_IDLE);
                        }
                        break;
                    case STATE_WAITING:
                        appInfo.remoteState.appState
                                .set(APP_WAITING);
                        break;
                    case STATE_DOWNING:
                        appInfo.remoteState.progress.set(bean.getProgressPercent());
                        appInfo.remoteState.appState.set(APP_DOWNLOADING);
                        appInfo.mCurrentLength.set(bean.mCurrentLength);
                        break;
                    case STATE_PAUSE:
                        appInfo.remoteState.progress.set(bean.getProgressPercent());
                        appInfo.remoteState.appState.set(APP_GO_ON);
                        appInfo.mCurrentLength.set(bean.mCurrentLength);
                        break;
                    case STATE_PREPARE:
                        appInfo.remoteState.progress.set(bean.getProgressPercent());
                        appInfo.remoteState.appState.set(APP_PREPARE);
                        appInfo.mCurrentLength.set(bean.mCurrentLength);
                        break;
                    case STATE_TERMINATED:
                    case STATE_FAILED:
                        appInfo.remoteState.appState.set(APP_TRY_AGAIN);

                        break;
                    case STATE_FINISH:
                        File file = new File(bean.mLocalFilePath);
                        if (file.exists()) {
                            appInfo.remoteState.appState
                                    .set(APP_INSTALL);
                            appInfo.remoteState.progress.set(100);
                        } else {
                            appInfo.remoteState.appState
                                    .set(APP_IDLE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
