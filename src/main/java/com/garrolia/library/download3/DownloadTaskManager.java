/*
 * Keeps every known DownloadInfo, loaded from the database at construction, and creates a
 * DownloadTask for a task name the first time it is scheduled. A task takes a slot in one of two
 * pools, a normal one limited by maxRunning and a priority one limited by maxPriority, or waits in
 * that pool's FIFO queue. All task notices arrive on StateDispatchHandler. It updates a per-task
 * DownloadEvent and calls the task's listeners, and on finish, fail, pause or kill it starts
 * waiting tasks when the network is available.
 */
package com.garrolia.library.download3;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.garrolia.library.download3.core.db.DownloadDatabase;
import com.quanevik.appshelf.network.NetworkUtils;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 下载任务管理器，旨在管理下载任务执行逻辑，多个任务逻辑的调度，状态分发
 * 1、如果同时多个任务启动，根据maxRunning和maxPriority配置决定立即执行的任务数，剩余的放入等待队列
 * 2、任务结束或暂停后，在有网络时从等待队列中取出下一个任务执行
 */

public class DownloadTaskManager implements TaskManager {
    private Context context;
    /**
     * Live task objects by task name. The handler drops finished tasks and deleteTask drops
     * deleted ones, while paused and failed tasks stay so a later start reuses them.
     */
    private Map<String, DownloadTask> tasks;
    private LinkedList<DownloadTask> runningTasks;  // 已经就绪和正在运行的任务
    private LinkedList<DownloadTask> pendingTasks;  // 等待执行的任务
    private LinkedList<DownloadTask> priorityTasks; // 优先执行的任务
    private LinkedList<DownloadTask> pendingPriorityTasks;  // 等待优先执行的任务
    private Map<String, List<Listener>> listeners; // 下载监听者
    private Map<String, DownloadInfo> infos;     // 下载记录
    private StateDispatchHandler handler;
    /**
     * The pool sizes are static, so they apply to every manager instance and take effect at the
     * next slot check.
     */
    public static int maxRunning = 3;

    public static int maxPriority = 1;
    /**
     * The last reported event per task name, reused and refilled from each message's Bundle.
     */
    private Map<String, DownloadEvent> statuses;

    /**
     * Call it on the main thread: the state events are dispatched there.
     */
    public DownloadTaskManager(Context context) {
        this.context = context.getApplicationContext();
        tasks = new HashMap<String, DownloadTask>();
        runningTasks = new LinkedList<DownloadTask>();
        pendingTasks = new LinkedList<DownloadTask>();
        priorityTasks = new LinkedList<DownloadTask>();
        pendingPriorityTasks = new LinkedList<DownloadTask>();
        listeners = new HashMap<String, List<Listener>>();
        statuses = new HashMap<String, DownloadEvent>();
        infos = new HashMap<String, DownloadInfo>();
        // Infos from the database are known to startTask and getAllTasks, but no task object
        // exists until one is scheduled.
        for (DownloadInfo info : DownloadDatabase.loadInfos(this.context)) {
            infos.put(info.taskName, info);
        }
        handler = new StateDispatchHandler();
        // The handler reaches the manager's maps and lists through this field.
        handler.manager = this;
    }

    @Override
    public void addTask(String fromUrl, String taskName, String filePath, String fileName, String tempName, long size, boolean waiting) {
        DownloadInfo info = new DownloadInfo(
                fromUrl, taskName, filePath, fileName, tempName, size, 0, System.currentTimeMillis());
        // A known task name updates the stored info, otherwise a row is inserted; either way the
        // new info replaces the cached one.
        DownloadInfo historyInfo = infos.get(taskName);
        if (historyInfo != null)
            DownloadDatabase.updateInfo(context, info);
        else
            DownloadDatabase.insertInfo(context, info);
        infos.put(info.taskName, info);
        schedule(info, waiting);
    }

    @Override
    public void startTask(String identity, boolean waiting) {
        // Only infos already known are scheduled; an unknown identity is ignored.
        DownloadInfo info = infos.get(identity);
        if (info != null)
            schedule(info, waiting);
    }

    @Override
    public synchronized void pauseTask(String taskName) {
        Timber.tag("upgrade").d("[DLTaskManager pauseTask]");
        DownloadTask task = tasks.get(taskName);
        if (task != null) {
            // The task object stays in tasks so startTask can resume it; the freed slot is
            // refilled when the 308 notice reaches the handler.
            task.pause();
            removePending(task);
            removeRunning(task);
            removePriority(task);
            removePendingPriority(task);
        }
    }

    @Override
    public synchronized void deleteTask(String taskName, boolean deleteFile) {
        // The task is removed from tasks before stop(), so when its 301 notice arrives the handler
        // finds no task and only refills slots.
        DownloadTask task = tasks.remove(taskName);
        if (task != null) {
            task.stop();
            removePending(task);
            removeRunning(task);
            removePriority(task);
            removePendingPriority(task);
        }
        // DownloadDatabase.deleteInfos takes an array; here it holds just this task name.
        String[] keys = new String[1];
        DownloadInfo info = infos.remove(taskName);
        if (info != null) {
            keys[0] = taskName;
            DownloadDatabase.deleteInfos(context, keys);
            if (deleteFile) {
                // A finished download is deleted as the final file and anything else as the
                // temporary file, judged by the cached info's state.
                if (info.state == DownloadState.STATE_FINISH) {
                    deleteFile(info.dirPath + "/" + info.fileName);
                } else {
                    deleteFile(info.dirPath + "/" + info.tempName);
                }
            }
        }
    }

    @Override
    public synchronized void deleteFile(String file) {
        DownloadTask.deleteFile(file);
    }

    /**
     * A null state returns every info. The result is a new list, so callers can change it without
     * touching the cache.
     */
    private List<DownloadInfo> filterInfos(Map<String, DownloadInfo> source, DownloadState state) {
        List<DownloadInfo> infoList = new ArrayList<DownloadInfo>();
        if (source == null || source.isEmpty())
            return infoList;
        Set<String> identities = source.keySet();
        DownloadInfo info;
        for (String key : identities) {
            info = source.get(key);
            if (state == null || info.state == state)
                infoList.add(info);
        }
        return infoList;
    }

    @Override
    public List<DownloadInfo> getAllTasks() {
        return filterInfos(infos, null);
    }

    @Override
    public synchronized void addListener(String taskName, Listener listener) {
        List<Listener> list = listeners.get(taskName);
        if (list == null) {
            list = new ArrayList<Listener>();
            listeners.put(taskName, list);
        }
        // The same listener, by equals, is registered only once per task name.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    @Override
    public synchronized void removeListener(String taskName, Listener listener) {
        List<Listener> list = listeners.get(taskName);
        if (list != null && list.contains(listener)) {
            list.remove(listener);
        }
    }

    /**
     * 调度
     *
     * @param info
     * @param waiting true 时放入优先队列
     */
    private synchronized void schedule(DownloadInfo info, boolean waiting) {
        // An existing task object is reused, so a paused or failed task keeps the DownloadInfo it
        // was created with.
        DownloadTask task;
        if (tasks.containsKey(info.taskName)) {
            task = tasks.get(info.taskName);
        } else {
            task = new DownloadTask(context, handler, info);
            tasks.put(info.taskName, task);
        }
        // waiting selects the priority pool, with maxPriority slots and overflow into
        // pendingPriorityTasks. Otherwise the task goes to the normal pool, with maxRunning slots and
        // overflow into pendingTasks. Tasks without a slot report 307 and wait in FIFO order.
        if (waiting) {
            if (hasPrioritySlot()) {
                task.start();
                addPriority(task);
            } else {
                addPendingPriority(task);
                task.queueWaiting();
            }
        } else {
            if (hasRunningSlot()) {
                task.start();
                addRunning(task);
            } else {
                addPending(task);
                task.queueWaiting();
            }
        }

    }

    private void addPending(DownloadTask task) {
        synchronized (pendingTasks) {
            // Checked before adding, so a task scheduled twice waits once; each queue is guarded
            // by its own lock.
            if (!pendingTasks.contains(task))
                pendingTasks.addLast(task);
        }
    }

    private void removePending(DownloadTask task) {
        synchronized (pendingTasks) {
            pendingTasks.remove(task);
        }
    }


    /**
     * Counts tasks started in the normal pool; finish, fail, pause and delete take them out of it.
     */
    private boolean hasRunningSlot() {
        return runningTasks.size() < DownloadTaskManager.maxRunning;
    }

    private void addRunning(DownloadTask task) {
        synchronized (runningTasks) {
            if (!runningTasks.contains(task)) {
                runningTasks.add(task);
            }
        }
    }

    private boolean hasPrioritySlot() {
        return priorityTasks.size() < DownloadTaskManager.maxPriority;
    }

    /**
     * Takes the oldest waiting normal task, if there is one; each call fills one slot.
     */
    private void startNextPending() {
        DownloadTask task = pollPending();
        if (task != null) {
            task.start();
            addRunning(task);
        }
    }

    private void removeRunning(DownloadTask task) {
        synchronized (runningTasks) {
            runningTasks.remove(task);
        }
    }

    /**
     * Does the same for the priority pool.
     */
    private void startNextPendingPriority() {
        DownloadTask task = pollPendingPriority();
        if (task != null) {
            task.start();
            addPriority(task);
        }
    }

    private void addPriority(DownloadTask task) {
        synchronized (priorityTasks) {
            if (!priorityTasks.contains(task))
                priorityTasks.add(task);
        }
    }

    /**
     * Takes from the head, so waiting tasks start in the order they were queued.
     */
    private DownloadTask pollPending() {
        DownloadTask task = null;
        synchronized (pendingTasks) {
            if (!pendingTasks.isEmpty())
                task = pendingTasks.removeFirst();
        }
        return task;
    }

    private void removePriority(DownloadTask task) {
        synchronized (priorityTasks) {
            priorityTasks.remove(task);
        }
    }

    private DownloadTask pollPendingPriority() {
        DownloadTask task = null;
        synchronized (pendingPriorityTasks) {
            if (!pendingPriorityTasks.isEmpty())
                task = pendingPriorityTasks.removeFirst();
        }
        return task;
    }

    private void addPendingPriority(DownloadTask task) {
        synchronized (pendingPriorityTasks) {
            if (!pendingPriorityTasks.contains(task))
                pendingPriorityTasks.addLast(task);
        }
    }

    private void removePendingPriority(DownloadTask task) {
        synchronized (pendingPriorityTasks) {
            pendingPriorityTasks.remove(task);
        }
    }

    private class StateDispatchHandler extends Handler {
        DownloadTaskManager manager;

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // obj carries the task name set by the task's worker handler. The Bundle supplies
            // progress, speed, errorCode and the task id used to find listeners.
            String taskName = (String) msg.obj;
            DownloadEvent status = manager.statuses.get(taskName);
            if (status == null) {
                status = new DownloadEvent(null);
                manager.statuses.put(taskName, status);
            }
            // The same event object is updated and passed to every listener, so a listener that
            // keeps it sees later changes.
            status.fromBundle(msg.getData());
            List<Listener> taskListeners = manager.listeners.get(status.taskId);
            if (taskListeners != null && !taskListeners.isEmpty()) {
                for (Listener taskListener : taskListeners) {
                    // Each code sets the matching DownloadState before the callback; 309 is
                    // reported as finished through onFileDamaged, and 302 as progress.
                    switch (what) {
                        case 306:
                            status.setState(DownloadState.STATE_PREPARE);
                            taskListener.onPrepare(status);
                            break;
                        case 307:
                            status.setState(DownloadState.STATE_WAITING);
                            taskListener.onWaiting(status);
                            break;
                        case 300:  // 包括最初开始和恢复开始
                            status.setState(DownloadState.STATE_DOWNING);
                            taskListener.onStarted(status);
                            break;
                        case 308:  // 暂停
                            status.setState(DownloadState.STATE_PAUSE);
                            taskListener.onPaused(status);
                            break;
                        case 301:  // 终止
                            status.setState(DownloadState.STATE_TERMINATED);
                            taskListener.onDeleted(status);
                            break;
                        case 304:  // 完成
                            status.setState(DownloadState.STATE_FINISH);
                            taskListener.onCompleted(status);
                            break;
                        case 305:  // 失败
                            status.setState(DownloadState.STATE_FAILED);
                            taskListener.onFailed(status);
                            break;
                        case 309:
                            status.setState(DownloadState.STATE_FINISH);
                            taskListener.onFileDamaged(status);
                            break;
                        case 302:
                            status.setState(DownloadState.STATE_DOWNING);
                            taskListener.onProgress(status);
                            break;
                    }
                }
            }

            // Finish, fail, pause and kill may free a slot. Only finish and fail remove the task
            // from the lists here, because pauseTask and deleteTask have already done it for the
            // other two.
            if (what == 305
                    || what == 304
                    || what == 308
                    || what == 301) {
                DownloadTask task = manager.tasks.get(taskName);
                // Waiting tasks start only while the network is available; otherwise they stay
                // queued until a later event or schedule call.
                boolean isConnected = NetworkUtils.isNetworkAvailable(manager.context);
                if (what == 304 || what == 305) {
                    manager.removeRunning(task);
                    manager.removePriority(task);
                }
                // The priority queue is served first, and each event starts at most one task from
                // each queue.
                if (isConnected && manager.hasPrioritySlot()) {
                    // 其他状态回调，去除当前的task之后如果优先级启动有优先启动优先级的，然后检查刷新任务
                    manager.startNextPendingPriority();
                }
                if (isConnected && manager.hasRunningSlot()) {
                    // 其他状态回调，去除当前的task之后如果有可执行的槽，然后检查刷新
                    manager.startNextPending();
                }
                // A finished task is forgotten here, so a later startTask builds a new task from
                // the info; a failed one stays and is restarted in place.
                if (what == 304) {
                    manager.tasks.remove(taskName);
                }
            }

        }
    }


}
