/*
 * Downloads an update APK through FileDownloader to a fixed file and, once it is saved, shows an
 * update dialog on the activity that is then on top. The dialog's text comes from the
 * version-check response. Cancel either just dismisses the dialog or, for a forced upgrade, exits
 * the app. Update hands the saved file to the installer. Both buttons report an analytics event,
 * and getApkPath is used both as the download target and by the install step.
 */
package com.garrolia.topline.utils;

import android.app.Activity;
import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.garrolia.library.entries.CheckVersionResponse;
import com.garrolia.library.storage.FilePathUtil;
import com.garrolia.library.util.ApkInstaller;
import com.garrolia.topline.R;
import com.garrolia.topline.databinding.UpdateDialogBinding;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.quanevik.appshelf.components.ContextHolder;
import com.quanevik.appshelf.components.utils.DensityUtils;

public class AppUpdater {
    /**
     * setPath and installApk both take their path from here, so changing it moves both ends
     * together.
     */
    public static String getApkPath(){
        return FilePathUtil.getDirPath(6)+"WiFi头条.apk";
    }
    /**
     * Downloads the new APK and shows the update dialog once it has been saved.
     */
    public static void downloadUpdate(CheckVersionResponse response){
        // Apart from completed, the callbacks only log or do nothing; a failed download is logged
        // in error and no dialog appears.
        FileDownloader.getImpl().create(response.downloadUrl).
                setPath(getApkPath()).
                setListener(new FileDownloadListener(){
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Logger.d("开始缓存");
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Logger.d("totalBytes：" + totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Logger.d("缓存更新Apk成功");
                        // The dialog goes on the activity on top now, since the one on top when the
                        // download started may be gone; with none left there is nothing to show on.
                        final Activity activity = ContextHolder.getInstance().getTopActivity();
                        if (activity == null) {
                            return;
                        }
                        // The layout is inflated with no parent, so its size comes only from the
                        // LayoutParams passed to setContentView below.
                        final Dialog dialog = new Dialog(activity, R.style.Dialog_Empty);
                        // A forced upgrade closes only through its buttons.
                        dialog.setCancelable(!response.isForceUpgrade);
                        UpdateDialogBinding updateDialogBinding = DataBindingUtil.inflate(LayoutInflater.from(activity)
                                , R.layout.dialog_update, null, false);
                        updateDialogBinding.logText.setText(response.upgradeLog);
                        updateDialogBinding.cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // For a forced upgrade, declining means leaving: the dialog closes
                                // and ContextHolder exits the app.
                                if (response.isForceUpgrade) {
                                    dialog.dismiss();
                                    ContextHolder.getInstance().exit(true);
                                } else {
                                    dialog.dismiss();
                                }
                                MobclickAgent.onEvent(activity, "my_update_cancel");
                            }
                        });
                        updateDialogBinding.updateButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(activity, "my_update_update");
                                // The dialog is not dismissed here, so it remains open behind the
                                // installer.
                                ApkInstaller.installApk(activity, getApkPath());
                            }
                        });
                        // The width is fixed at 300dp converted to pixels; the height follows the
                        // content.
                        dialog.setContentView(updateDialogBinding.getRoot(), new ViewGroup.LayoutParams(DensityUtils.dp2px(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
                        dialog.show();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Logger.d("error：" + e.toString());
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }
}
