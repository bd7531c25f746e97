package com.tencent.smtt.sdk;

/**
 * Stands in for Tencent X5's download callback (com.tencent.smtt.sdk.DownloadListener).
 */
public interface DownloadListener {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                         long contentLength);
}
