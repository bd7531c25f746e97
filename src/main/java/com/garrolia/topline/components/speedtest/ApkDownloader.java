/*
 * Measures Wi-Fi download speed by fetching DOWNLOAD_URL with FileDownloader while a Timer reads
 * the device's total received bytes once a second. TrafficSampler posts each reading to
 * TrafficHandler on the main looper. The handler turns the change since the last reading into a KB
 * sample, updates the shared totals and extremes, and reports through onProgress. The run ends
 * after 15 samples, on completion or on error, when abortDownload cancels the timer, deletes the
 * file and reports the average once through onSpeed. startSpeedMonitor is the entry point and
 * prepares the directory that startDownload writes into.
 */
package com.garrolia.topline.components.speedtest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.garrolia.library.util.NetworkUtils;
import com.garrolia.topline.utils.ToastUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

public class ApkDownloader {

    /** The file fetched for the test; runs and tests point it at the local server. */
    public static String DOWNLOAD_URL = "http://api.game-host.example/game/app/appdownload?app_id=YOUR_APP_ID";

    private String apkDirectory;

    /**
     * A non-null timer marks a run in progress: startSpeedMonitor starts a run only when it is
     * null, and abortDownload acts only when it is non-null.
     */
    private Timer speedTimer = null;
    private ApkDownloader.TrafficHandler speedHandler = null;
    private final String monitorTag = "traffic";
    /**
     * These accumulate over one run; startSpeedMonitor resets them when a run starts.
     */
    private boolean firstSample = true;
    private int totalKb=0;
    private int sampleCount=0;
    private double maxSpeed=0;
    private double minSpeed=0;

    private void prepareDirectory(Context context) {
        if (!isSdCardMounted()) {

            apkDirectory = context.getFilesDir().getAbsolutePath() + "/apk/downoad";
        } else {
            apkDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/apk/download";
        }
        File f = new File(apkDirectory);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    /**
     * Nulls the timer as soon as it acts, so whichever of progress, completed or error arrives
     * first does the cleanup and reports; later calls do nothing, and onSpeed fires once per run.
     */
    private void abortDownload(String apkSavePath, DownloadProgressCallback callback){
        //计时器必须为真实打开状态
        if (speedTimer!=null) {


            speedTimer.cancel();
            speedTimer = null;
            File file = new File(apkSavePath);
            if (file.exists()) {
                file.delete();
            }

            //默认回调0
            double val = (sampleCount==0)?0.0:(double)totalKb/sampleCount;
            // Averages totalKb over sampleCount. For example, 3000 KB over 15 samples gives 200.0,
            // reported as "200.0KB/s"; with no samples the report is "0.0KB/s".
            callback.onSpeed(formatSpeed(val));
        }
    }

    private boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 转换成合适的速度
     */
    public String formatSpeed(double speed) {

        String result;
        // Values above 1000 are divided by 1024. For example, 2048 gives "2.0MB/s" and 1010 gives
        // "0.99MB/s", while 1000 stays "1000.0KB/s".
        if (speed > 1000) {
            result = roundToTwoDecimals(speed / 1024) + "MB/s";
        } else {
            result = roundToTwoDecimals(speed) + "KB/s";
        }
        return result;

    }


    /**
     * Stops only the sampling: the download is not cancelled, the file is not deleted, and because
     * the timer is now null, a later abortDownload does nothing.
     */
    public void stopTimer() {
        if (speedTimer != null) {
            speedTimer.cancel();
            speedTimer = null;
        }
    }

    public void startDownload(DownloadProgressCallback callback){
        // A millisecond timestamp gives each run its own file; apkDirectory must already be set by
        // prepareDirectory.
        final String apkSavePath = apkDirectory+ File.separator+System.currentTimeMillis();
        FileDownloader.getImpl()
        .create(DOWNLOAD_URL)
        .setPath(apkSavePath)
        .setListener(new FileDownloadListener() {

            @Override
            protected void blockComplete(BaseDownloadTask task) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // The 15-sample count is the test length. Once the handler has counted 15 samples,
                // the next progress event clears the task and ends the run; completed and error
                // end it earlier with fewer samples.
                if(sampleCount>=15){
                    FileDownloader.getImpl().clear(task.getId(), apkSavePath);
                    abortDownload(apkSavePath, callback);
                }
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean fromBreakpoint, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }



            @Override
            protected void completed(BaseDownloadTask task) {
                abortDownload(apkSavePath, callback);
            }

            @Override
            protected void retry(BaseDownloadTask task, Throwable e, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                abortDownload(apkSavePath, callback);
            }
        })
        .start();

    }



    public void startSpeedMonitor(DownloadProgressCallback callback, Context context) {
        Looper looper = null;

        // Only Wi-Fi starts a test; on any other network a toast is shown and onSpeed receives
        // "0.0KB/s" if a callback is given.
        if (NetworkUtils.getNetworkType(context)== ConnectivityManager.TYPE_WIFI){
            if (speedTimer == null) {
                callback.onTestStart();
                // Resets the per-run counters before the download and the timer start, so no
                // earlier run's samples mix in. The first tick comes after one second.
                firstSample = true;
                totalKb = sampleCount = 0;
                maxSpeed = minSpeed = 0;
                prepareDirectory(context);
                startDownload(callback);
                speedTimer = new Timer();
                speedTimer.schedule(new TrafficSampler(), 1000, 1000);
            }
            // The handler is replaced even while a run is going, so a repeated call sends samples
            // to the new callback and resets the baseline to the current byte count.
            looper = Looper.getMainLooper();
            speedHandler = new TrafficHandler(callback, looper);

        } else {
            ToastUtils.showToast("Wifi不见了");
            if (callback != null) {
                callback.onSpeed(formatSpeed(0));
            }

        }
    }



    /**
     * 保留两位小数
     */
    public double roundToTwoDecimals(double original) {
        // new BigDecimal(double) keeps the exact binary value, so HALF_UP rounding can still go
        // down: 2.675 is stored just below that value and becomes 2.67.
        BigDecimal b = new BigDecimal(original);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    class TrafficSampler extends TimerTask {
        @Override
        public void run() {
            // The count is device-wide, so any other traffic during the run adds to every sample.
            long rxBytes = TrafficStats.getTotalRxBytes();
            Bundle data = new Bundle();
            data.putLong("rx_bytes", rxBytes / 1024);
            Message msg = new Message();
            msg.what = 0;
            msg.setData(data);
            if (speedHandler != null)
                speedHandler.sendMessage(msg);
        }
    }

    class TrafficHandler extends Handler {

        long baseTxKb = 0;
        long baseRxKb = 0;
        DownloadProgressCallback progressCallback;

        public TrafficHandler(DownloadProgressCallback callback, android.os.Looper mainLooper) {
            super(mainLooper);
            // The baseline is taken when the handler is built, so the first sample counts bytes
            // received since startSpeedMonitor, not since boot.
            baseRxKb = TrafficStats.getTotalRxBytes() / 1024;
            baseTxKb = TrafficStats.getTotalTxBytes() / 1024;
            progressCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (null == msg.getData()) {
                        break;
                    }
                    long curRxKb = msg.getData().getLong("rx_bytes");

                    // Each sample is the change between readings. For example, a base of 50000 KB
                    // and a reading of 50320 KB give 320, which is added to totalKb before the
                    // base moves to 50320.
                    double rxSpeed = curRxKb - baseRxKb;
                    totalKb+=rxSpeed;
                    sampleCount++;

                    // Zero samples before the first non-zero one still count and report min and
                    // max as 0; after seeding, a later 0 pulls minSpeed down to 0.
                    if (firstSample){
                        //首个非零样本作为最大、最小速度的初值
                        if(rxSpeed!=0){
                            firstSample = false;
                            minSpeed = rxSpeed;
                            maxSpeed = rxSpeed;
                        }
                    } else {
                        if (rxSpeed < minSpeed){
                            minSpeed = rxSpeed;
                        }
                        if (rxSpeed > maxSpeed){
                            maxSpeed = rxSpeed;
                        }
                    }

                    progressCallback.onProgress(rxSpeed, maxSpeed, minSpeed, totalKb, sampleCount);
                    baseRxKb = curRxKb;
                    break;
                default:
                    break;
            }
        }
    }
}
