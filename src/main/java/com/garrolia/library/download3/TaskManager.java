package com.garrolia.library.download3;

import java.util.List;

/**
 * Runs download tasks by id and tells each id's listeners what happens to it.
 */
public interface TaskManager {

    interface TaskListener extends Listener {
    }

    void addTask(String url, String taskId, String dirPath, String fileName, String tempName, long size, boolean priority);

    void startTask(String taskId, boolean priority);

    void pauseTask(String taskId);

    void deleteTask(String taskId, boolean deleteFile);

    void deleteFile(String path);

    List<DownloadInfo> getAllTasks();

    void addListener(String taskId, Listener listener);

    void removeListener(String taskId, Listener listener);
}
