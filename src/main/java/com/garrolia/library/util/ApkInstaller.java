package com.garrolia.library.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.garrolia.library.download2.DownloadManager;
import com.garrolia.library.entries.DLAppBean;

import java.io.File;

/**
 * Installs APK files through the system's package installer.
 */
public class ApkInstaller {

    /**
     * Hears that an app's install started, and that it ended once its package was added.
     */
    public interface InstallCallback {
        void onStart(String taskId);

        void onFinish(String taskId, boolean isSuccess);
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(path));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Installs the APK at path and answers true; answers false when the file is gone, so the app
     * has to be downloaded again. The callback hears of it under the download task of pkg.
     */
    public static boolean installOrDownload(final Context context, String path, final String pkg, final InstallCallback callback) {
        if (!new File(path).exists()) {
            return false;
        }
        DLAppBean task = DownloadManager.getInstance(context).findTaskByPkg(pkg);
        final String taskId = task == null ? pkg : task.mTaskId;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getData() != null && intent.getData().getSchemeSpecificPart().equals(pkg)) {
                    context.getApplicationContext().unregisterReceiver(this);
                    callback.onFinish(taskId, true);
                }
            }
        }, filter);
        callback.onStart(taskId);
        installApk(context, path);
        return true;
    }
}
