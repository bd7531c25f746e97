/*
 * Download task record that ties a DownloadState to an app install status and turns both into UI
 * values: progress, sizes, icon source, button look and status text. isStatusChange is the only
 * observable field, and updateUI flips it so bindings watching it see a change after plain fields
 * are edited. The nested AppStatus enum shadows the package-level AppStatus class inside this
 * type.
 */
package com.garrolia.library.entries;

import android.app.Application;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.v4.content.ContextCompat;

import com.garrolia.library.R;
import com.garrolia.library.download3.DownloadState;
import com.garrolia.library.util.DateFormatter;
import com.garrolia.library.util.SizeFormatter;
import com.quanevik.appshelf.components.ContextHolder;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DLAppBean {

    public String mAppId;
    public String mTaskId;
    public String mAppName;
    public String mDownloadUrl;
    public String mIconUrl;
    public String mLocalFilePath;
    public String mPkgName;
    public String mCrc;

    public long mCreateTime;
    public long mFinishedTime;
    public long mCurrentLength;
    public long mTotalLength;

    /**
     * Limited to NORMAL, SILENCE or PACKAGE by the IntDef, which tools check at build time; SOURCE
     * retention leaves nothing at runtime.
     */
    @DownloadType
    public int mDownloadType = NORMAL;

    public DownloadState mDownloadStatus = DownloadState.STATE_INIT;

    public ObservableBoolean isStatusChange = new ObservableBoolean(false);

    public long mSpeed;
    public AppStatus mAppStatus = AppStatus.NONE;
    public int mVerCode = -1;

    @IntDef({ NORMAL, SILENCE, PACKAGE })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DownloadType{}
    public static final int NORMAL = 0;
    public static final int SILENCE = 1;
    public static final int PACKAGE = 2;

    /**
     * APK and NET mark where getIconUri takes the icon from; their values 1 and 2 differ from
     * NORMAL, which getTypeByStatus can also return.
     */
    @IntDef({ APK, NET })
    @Retention(RetentionPolicy.SOURCE)
    public @interface IconUriType{}
    public static final int APK = 1;
    public static final int NET = 2;

    public static enum AppStatus{
        NONE,
        DOWNLOADING,
        DOWNLOADED,
        INSTALLING,
        INSTALLED,
        FILE_DAMAGED
    }

    public void updateUI(){
        // Flipping the value guarantees a change on every call, so the observable notifies even
        // when its value would otherwise stay the same.
        isStatusChange.set(!isStatusChange.get());
    }

    public String getFileName() {
        // mLocalFilePath must be non-null, as File rejects a null path with NullPointerException.
        File file  = new File(mLocalFilePath);
        return file.getName();
    }

    public String getFileParentPath() {
        File file = new File(mLocalFilePath);
        return file.getParent();
    }

    public String getFileSizeFmatStr(){
        return SizeFormatter.formatSize(mTotalLength, true);
    }

    public boolean isDownloading(){
        // INIT, PREPARE, WAITING and DOWNING count as active; PAUSE, FINISH and FAILED do not.
        return mDownloadStatus == DownloadState.STATE_INIT || mDownloadStatus == DownloadState.STATE_PREPARE
                || mDownloadStatus == DownloadState.STATE_WAITING || mDownloadStatus == DownloadState.STATE_DOWNING;
    }

    public int getProgress(){
        // Returns 0 while the total is unknown, otherwise raw bytes to pair with getMaxProgress.
        return mTotalLength == 0 ? 0 : (int) mCurrentLength;
    }

    public int getMaxProgress(){
        return (int) mTotalLength;
    }

    public int getProgressPercent(){
        // Divides in double before scaling; e.g. 512 of 2048 bytes gives 0.25 * 100 = 25, and any
        // fraction is cut by the int cast.
        return mTotalLength == 0 ? 0 : (int) (mCurrentLength / (double) mTotalLength * 100);
    }

    public String getProgressFmatStr(){
        return SizeFormatter.formatSize(mCurrentLength, mTotalLength, false) + "/" + SizeFormatter.formatSize(mTotalLength, true);
    }

    public String getFinishedTimeFmatStr(){
        return DateFormatter.timeAgo(mFinishedTime);
    }

    public String getIconUri(){
        int type = getTypeByStatus();
        // NET gives the remote URL, APK the local file path, and NORMAL, returned for installed
        // apps, the package name.
        return type == NET ? mIconUrl : type == APK ? mLocalFilePath : type == NORMAL ? mPkgName : null;
    }

    public int getTypeByStatus(){
        // Defaults to NET, so NONE, DOWNLOADING and FILE_DAMAGED load the icon from the network.
        @IconUriType int type = NET;
        switch (mAppStatus){
            case DOWNLOADED:
            case INSTALLING:
                type = APK;
                break;
            // INSTALLED maps to NORMAL (0) rather than an IconUriType value, which getIconUri
            // reads as use the package name.
            case INSTALLED:
                type = NORMAL;
                break;
        }
        return type;
    }

    public Drawable getBtnDrawable(){
        Application application = ContextHolder.getApplication();
        // INSTALLED and DOWNLOADED use the control-color shape; every other status uses the
        // primary-color shape.
        return mAppStatus == AppStatus.INSTALLED || mAppStatus == AppStatus.DOWNLOADED ? ContextCompat.getDrawable(application, R.drawable.shape_control_color_corner)
                : ContextCompat.getDrawable(application, R.drawable.shape_primary_color_corner);
    }

    public String getBtnText(){
        Context c = ContextHolder.getApplication();
        // App status is checked first, so an installed, installing or downloaded app shows launch,
        // installing or install whatever mDownloadStatus says; otherwise an active download shows
        // pause and anything else download.
        return mAppStatus == AppStatus.INSTALLED ? c.getString(R.string.btn_launch)
                : mAppStatus == AppStatus.INSTALLING ? c.getString(R.string.btn_installing)
                : mAppStatus == AppStatus.DOWNLOADED ? c.getString(R.string.btn_install)
                : mDownloadStatus == DownloadState.STATE_DOWNING || mDownloadStatus == DownloadState.STATE_INIT
                || mDownloadStatus == DownloadState.STATE_PREPARE || mDownloadStatus == DownloadState.STATE_WAITING ? c.getString(R.string.btn_pause) : c.getString(R.string.btn_download);
    }

    public String getDLStatusStr(){
        Context c = ContextHolder.getApplication();
        // Starts empty, so states without a case, and FINISH with an app status other than the
        // three listed, return "".
        String statusStr = "";
        switch (mDownloadStatus) {
            case STATE_WAITING:
                statusStr = c.getString(R.string.dl_status_waiting);
                break;
            case STATE_PREPARE:
            case STATE_INIT:
                statusStr = c.getString(R.string.dl_status_prepare);
                break;
            case STATE_DOWNING:
                StringBuilder builder = new StringBuilder();
                // Current speed with no decimal places followed by "/s".
                builder.append(SizeFormatter.formatSize(mSpeed, true, SizeFormatter.NO_DECIMAL)).append("/s");
                statusStr = builder.toString();
                break;
            case STATE_PAUSE:
                statusStr = c.getString(R.string.dl_status_pause);
                break;
            case STATE_FINISH:
                if(mAppStatus == AppStatus.DOWNLOADED){
                    statusStr = c.getString(R.string.dl_status_finished);
                }else if(mAppStatus == AppStatus.INSTALLING){
                    statusStr = c.getString(R.string.dl_status_installing);
                }else if(mAppStatus == AppStatus.INSTALLED){
                    statusStr = c.getString(R.string.dl_status_installed);
                }
                break;
            case STATE_FAILED:
                statusStr = c.getString(R.string.dl_status_fail);
                break;
        }
        return statusStr;
    }
}
