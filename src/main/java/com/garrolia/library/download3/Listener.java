package com.garrolia.library.download3;

/**
 * A task's events, in the order a download meets them.
 */
public interface Listener {
    void onPrepare(DownloadEvent event);

    /** The task waits for a free slot. */
    void onWaiting(DownloadEvent event);

    void onStarted(DownloadEvent event);

    void onProgress(DownloadEvent event);

    void onPaused(DownloadEvent event);

    void onFailed(DownloadEvent event);

    void onCompleted(DownloadEvent event);

    void onDeleted(DownloadEvent event);

    void onFileDamaged(DownloadEvent event);
}
