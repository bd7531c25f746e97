package com.garrolia.library.download2.task;

import android.content.Context;

import com.garrolia.library.download3.DownloadManager;
import com.garrolia.library.download3.TaskManager;

/**
 * The download engine the app's download manager runs its tasks on.
 */
public class TaskManagerProvider {

    public static TaskManager get(Context context) {
        return DownloadManager.getInstance(context);
    }
}
