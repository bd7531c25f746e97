/*
 * Plain holder for one download_info row: the source url, the task name, the target directory, the
 * final and temporary file names, the sizes, the creation time and the state.
 */
package com.garrolia.library.download3;

/**
 * One stored download: where it comes from, where it goes and how far it got.
 */
public class DownloadInfo {
    public String url;
    public String taskName;
    public String dirPath;
    public String fileName;
    public String tempName;
    public long totalSize;
    public long downloadedSize;
    public long createTime;
    /**
     * Not a constructor argument, so it starts at STATE_INIT; DownloadDatabase.loadInfos sets it
     * from the stored code after construction.
     */
    public DownloadState state = DownloadState.STATE_INIT;

    public DownloadInfo(String url, String taskName, String dirPath, String fileName, String tempName,
                        long totalSize, long downloadedSize, long createTime) {
        this.url = url;
        this.taskName = taskName;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.tempName = tempName;
        this.totalSize = totalSize;
        this.downloadedSize = downloadedSize;
        this.createTime = createTime;
    }
}
