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

    public void updateAppState(AppInfo advMechObj) {
        if (null == advMechObj) {
            return;
        }

        PackageInfo pInfo = PackageUtils.getPackageInfo(ContextHolder.getApplication(), advMechObj.pkgName);
        if (null != pInfo) { // 手机上安装了程序
            if (advMechObj.versionCode <= pInfo.versionCode) { // 已安装
                advMechObj.remoteState.tagLauncher(AppLauncher.hasLaunchActivity(ContextHolder.getApplication(), advMechObj.pkgName));
                advMechObj.remoteState.appState.set(2);
                advMechObj.remoteState.progress.set(100);
            } else { // 取更新(提示)
                advMechObj.remoteState.appState.set(1);
            }
        } else { // 未安装 取下载记录中的状态
            updateAppStateFromDb(advMechObj);
        }
    }

    public void updateAppStates(List<? extends AppInfo> list, int datasource) {
        if (null == list) {
            return;
        }

        Application ctx = ContextHolder.getApplication();
        List<DLAppBean> dlAppBeanList = DownloadManager.getInstance(ContextHolder.getApplication()).getDownloadTasks();
        boolean noDownloadInfo = dlAppBeanList == null || dlAppBeanList.isEmpty();

        for (AppInfo advMechObj : list) {
            if (datasource > 0) {
                advMechObj.remoteState.dataSource = datasource;
            }
            if (advMechObj.mAppRecommends.get() != null) {
                updateAppStates(Collections.singletonList(advMechObj.mAppRecommends.get()), -1);
            }

            PackageInfo pInfo = PackageUtils.getPackageInfo(ctx, advMechObj.pkgName);
            if (null != pInfo) { // 手机上安装了程序
                if (advMechObj.versionCode <= pInfo.versionCode) { // 已安装
                    advMechObj.remoteState.tagLauncher(AppLauncher.hasLaunchActivity(ContextHolder.getApplication(), advMechObj.pkgName));
                    advMechObj.remoteState.appState.set(2);
                    advMechObj.remoteState.progress.set(100);
                } else { // 取更新(提示)
                    advMechObj.remoteState.appState.set(1);
                }
            } else { // 未安装
                boolean isDownloadSuccessed = false;
                if (DownloadTaskRegistry.getInstance().isWaiting(advMechObj.appId)) {
                    advMechObj.remoteState.appState
                            .set(14);
                    continue;
                }
                if (noDownloadInfo) {
                    advMechObj.remoteState.appState.set(9);
                } else {
                    for (DLAppBean downloadBean : dlAppBeanList) {
                        String idKey = String.valueOf(advMechObj.appId);
                        if (idKey.equals(downloadBean.mTaskId)) {
                            switch (downloadBean.mDownloadStatus) {
                                case STATE_INIT:
                                    if(advMechObj.remoteState.appState.get()!=(1)) {
                                        advMechObj.remoteState.appState.set(0);
                                    }
                                    isDownloadSuccessed = true;
                                    break;
                                case STATE_WAITING:
                                    advMechObj.remoteState.appState.set(7);
                                    isDownloadSuccessed = true;
                                    break;
                                case STATE_DOWNING:
                                    advMechObj.remoteState.progress.set(downloadBean.getProgressPercent());
                                    advMechObj.remoteState.appState.set(4);
                                    advMechObj.mCurrentLength.set(downloadBean
                                            .mCurrentLength);
                                    isDownloadSuccessed = true;
                                    break;
                                case STATE_PAUSE:
                                    advMechObj.remoteState.progress.set(downloadBean.getProgressPercent());
                                    advMechObj.remoteState.appState.set(3);
                                    advMechObj.mCurrentLength.set(downloadBean.mCurrentLength);
                                    isDownloadSuccessed = true;
                                    break;
                                case STATE_PREPARE:
                                    advMechObj.remoteState.appState.set(8);
                                    isDownloadSuccessed = true;
                                    break;
                                case STATE_TERMINATED:
                                case STATE_FAILED:
                                    advMechObj.remoteState.progress.set(downloadBean.getProgressPercent());
                                    advMechObj.remoteState.appState.set(5);
                                    advMechObj.mCurrentLength.set(downloadBean.mCurrentLength);
                                    isDownloadSuccessed = true;
                                    break;
                                case STATE_FINISH:
                                    File file = new File(downloadBean.mLocalFilePath);
                                    if (file.exists()) {
                                        advMechObj.remoteState.appState
                                                .set(6);
                                        isDownloadSuccessed = true;
                                    } else {
                                        advMechObj.remoteState.appState
                                                .set(0);
                                        isDownloadSuccessed = true;
                                    }
                                    break;
                                default:
                                    advMechObj.remoteState.appState.set(0);
                                    isDownloadSuccessed = true;
                                    break;
                            }
                            break;
                        }
                    }
                    if (!isDownloadSuccessed) {
                        advMechObj.remoteState.appState.set(0);
                    }
                }
            }
        }
    }

    public void updateAppStateFromDb(AppInfo advMechObj) {
        if (DownloadTaskRegistry.getInstance().isWaiting(advMechObj.appId)) {
            advMechObj.remoteState.appState
                    .set(14);
        } else {
            DLAppBean bean = DownloadManager.getInstance(ContextHolder.getApplication())
                    .findTaskById(String.valueOf(advMechObj.appId));
            if (null == bean) {
                if (advMechObj.remoteState.appState.get() != 1)
                    advMechObj.remoteState.appState.set(9);
            } else {
                switch (bean.mDownloadStatus) {
                    case STATE_INIT:
                        if(advMechObj.remoteState.appState.get()!=(1)) {
                            advMechObj.remoteState.appState.set(0);
                        }
                        break;
                    case STATE_WAITING:
                        advMechObj.remoteState.appState
                                .set(7);
                        break;
                    case STATE_DOWNING:
                        advMechObj.remoteState.progress.set(bean.getProgressPercent());
                        advMechObj.remoteState.appState.set(4);
                        advMechObj.mCurrentLength.set(bean.mCurrentLength);
                        break;
                    case STATE_PAUSE:
                        advMechObj.remoteState.progress.set(bean.getProgressPercent());
                        advMechObj.remoteState.appState.set(3);
                        advMechObj.mCurrentLength.set(bean.mCurrentLength);
                        break;
                    case STATE_PREPARE:
                        advMechObj.remoteState.progress.set(bean.getProgressPercent());
                        advMechObj.remoteState.appState.set(8);
                        advMechObj.mCurrentLength.set(bean.mCurrentLength);
                        break;
                    case STATE_TERMINATED:
                    case STATE_FAILED:
                        advMechObj.remoteState.appState.set(5);

                        break;
                    case STATE_FINISH:
                        File file = new File(bean.mLocalFilePath);
                        if (file.exists()) {
                            advMechObj.remoteState.appState
                                    .set(6);
                            advMechObj.remoteState.progress.set(100);
                        } else {
                            advMechObj.remoteState.appState
                                    .set(0);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
