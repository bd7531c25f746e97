/*
 * Receives the start, per-sample progress and final average events from ApkDownloader.
 */
package com.garrolia.topline.components.speedtest;

public interface DownloadProgressCallback {

    void onSpeed(String average);

    void onTestStart();

    void onProgress(double speed,double max,double min,int total,int sampleCount);
}
