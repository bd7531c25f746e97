/*
 * A process-wide singleton that drives FileDownloader tasks keyed by task id, the tag each task
 * carries. Persisted DownloadInfo seeds are loaded from DownloadDatabase at construction, and any
 * seed left unfinished is marked paused. Starts go into one of two lanes: the normal lane is
 * capped by DownloadTaskManager.maxRunning and overflows into waitingQueue, and the priority lane
 * is capped by maxPriority and overflows into backgroundQueue. FileDownloader callbacks arrive
 * through downloadListener, which updates seed state, persists it, and notifies the per-id
 * listeners. releaseTask then frees a lane slot and starts the next queued task. Errors on a
 * non-mobile connection are retried after three seconds.
 */
package com.garrolia.library.download3;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.garrolia.library.download3.core.db.DownloadDatabase;
import com.quanevik.appshelf.components.AppConfig;
import com.quanevik.appshelf.network.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DownloadManager implements TaskManager {
    private static DownloadManager instance;

    private final boolean enabled = true;

    /**
     * Held for the manager's lifetime, since getInstance keeps the first caller's context.
     */
    private Context context;
    /**
     * Created in the constructor, so it posts retries to the looper of the thread that first
     * called getInstance.
     */
    private Handler handler;
    // key: 任务ID
    private Map<String, List<Listener>> listeners;
    // key: 任务ID
    private Map<String, BaseDownloadTask> runningTasks;
    // key: 任务ID
    private Map<String, DownloadEvent> statusMap;
    // key: 任务ID
    private Map<String, DownloadInfo> seedMap;

    /**
     * Ids restarted by retryTask. Their next pending callback only removes the id from this list
     * and skips onPrepare, so listeners see no second prepare.
     */
    private List<String> retryIds;

    /**
     * Normal-lane tasks waiting for a free slot. They are taken from the head by pollNextWaiting,
     * so the order is FIFO.
     */
    private LinkedList<BaseDownloadTask> waitingQueue;

    /**
     * Normal-lane tasks started while the slot count allowed it. Its size is compared against
     * DownloadTaskManager.maxRunning.
     */
    private LinkedList<BaseDownloadTask> runningQueue;
    private LinkedList<BaseDownloadTask> priorityRunningQueue;
    /**
     * Priority-lane tasks waiting for a priority slot. startNextPriority takes them from the head.
     */
    private LinkedList<BaseDownloadTask> backgroundQueue;

    /**
     * Shared by every task from createTask. Each callback maps the task back to its id through the
     * tag and skips tasks with a null tag.
     */
    private FileDownloadSampleListener downloadListener = new FileDownloadSampleListener() {

        @Override
        protected void warn(BaseDownloadTask task) {
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            final String id = (String) task.getTag();
            if (id != null) {
                // The prepare state is kept in memory only; it is not persisted.
                updateState(id, DownloadState.STATE_PREPARE, false);

                // 重试触发的prepare事件不回调
                if (retryIds.contains(id)) {
                    retryIds.remove(id);
                } else {
                    DownloadEvent status = getOrCreateStatus(id);
                    status.setState(DownloadState.STATE_PREPARE);

                    List<Listener> listeners = DownloadManager.this.listeners.get(status.taskId);
                    if (listeners != null && !listeners.isEmpty()) {
                        for (Listener listener : listeners) {
                            listener.onPrepare(status);
                        }
                    }
                }
            }
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {

        }

        @Override
        protected void progress(final BaseDownloadTask task, final int soFarBytes, int totalBytes) {
            final String id = (String) task.getTag();
            if (id != null) {
                DownloadInfo dlSeed = seedMap.get(id);
                // The seed state is persisted only on the first progress callback after a change
                // to DOWNING, not on every callback.
                if (dlSeed != null && dlSeed.state != DownloadState.STATE_DOWNING) {
                    updateState(id, DownloadState.STATE_DOWNING, true);
                }

                if (soFarBytes <= totalBytes) {
                    saveProgress(id, soFarBytes);
                }

                DownloadEvent status = getOrCreateStatus(id);
                status.setState(DownloadState.STATE_DOWNING);
                status.currentLength = soFarBytes;
                status.totalLength = totalBytes;
                BaseDownloadTask runningTask = runningTasks.get(id);
                if (runningTask != null) {
                    // FileDownloader reports speed in KB/s, so multiplying by 1024 gives bytes per
                    // second; for example, 250 becomes 256000.
                    status.speed = runningTask.getSpeed() * 1024;
                }

                List<Listener> listeners = DownloadManager.this.listeners.get(status.taskId);
                if (listeners != null && !listeners.isEmpty()) {
                    for (Listener listener : listeners) {
                        listener.onProgress(status);
                    }
                }
            }
        }

        @Override
        protected void error(final BaseDownloadTask task, Throwable e) {
            final String id = (String) task.getTag();
            if (id != null) {
                // On Wi-Fi or another non-mobile connection the failure is retried after 3000 ms,
                // with no failure state and no listener call. Without a connection, or on mobile
                // data, the task is marked failed and its slot is freed.
                if (NetworkUtils.isNetworkAvailable(context) && !NetworkUtils.isMobile(context)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //重新尝试下载
                            retryTask(id);
                        }
                    }, 3000);
                } else {
                    updateState(id, DownloadState.STATE_FAILED, true);

                    DownloadEvent status = getOrCreateStatus(id);

                    List<Listener> listeners = DownloadManager.this.listeners.get(status.taskId);
                    if (listeners != null && !listeners.isEmpty()) {
                        for (Listener listener : listeners) {
                            status.setState(DownloadState.STATE_FAILED);
                            listener.onFailed(status);
                        }
                    }

                    // The task stays in runningTasks so that a later startTask or retry can still
                    // find it, while its queue slot goes to the next queued task.
                    releaseTask(id, true, false);
                }
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            final String id = (String) task.getTag();
            if (id != null) {
                updateState(id, DownloadState.STATE_FINISH, true);

                DownloadEvent status = getOrCreateStatus(id);
                status.setState(DownloadState.STATE_FINISH);

                List<Listener> listeners = DownloadManager.this.listeners.get(status.taskId);
                if (listeners != null && !listeners.isEmpty()) {
                    for (Listener listener : listeners) {
                        listener.onCompleted(status);
                    }
                }

                // On success the task is dropped from runningTasks as well as from its queue.
                releaseTask(id, true, true);
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            String id = (String) task.getTag();
            // A pause for an id no longer in runningTasks is not reported, but the release below
            // still runs so a free slot gets filled.
            if (id != null && runningTasks.get(id) != null) {
                updateState(id, DownloadState.STATE_PAUSE, true);

                DownloadEvent status = getOrCreateStatus(id);
                status.setState(DownloadState.STATE_PAUSE);

                List<Listener> listeners = DownloadManager.this.listeners.get(status.taskId);
                if (listeners != null && !listeners.isEmpty()) {
                    for (Listener listener : listeners) {
                        listener.onPaused(status);
                    }
                }
            }

            if (id != null) {
                // The queues are not touched here because pauseTask has already removed the task
                // from them. This release only starts the next queued tasks if slots are free.
                releaseTask(id, false, false);
            }
        }
    };

    private DownloadManager(Context context) {
        this.context = context;
        handler = new Handler();

        listeners = new HashMap<>();
        runningTasks = new HashMap<>();
        statusMap = new HashMap<>();

        // seedMap must exist before pauseAllUnfinished iterates it.
        List<DownloadInfo> seedList = DownloadDatabase.loadInfos(this.context);
        seedMap = toSeedMap(seedList);
        pauseAllUnfinished();

        retryIds = new ArrayList<>();

        waitingQueue = new LinkedList<>();

        runningQueue = new LinkedList<>();
        priorityRunningQueue = new LinkedList<>();
        backgroundQueue = new LinkedList<>();
    }

    /**
     * The tag is the task name, which every callback and queue comparison uses as the task id. The
     * file goes to dirPath/fileName.
     */
    private BaseDownloadTask createTask(final DownloadInfo info) {
        return FileDownloader.getImpl()
                .create(info.url)
                .setPath(new File(info.dirPath, info.fileName).getAbsolutePath())
                .setCallbackProgressTimes(500)
                .setMinIntervalUpdateSpeed(1000)
                .setTag(info.taskName)
                .setListener(downloadListener);
    }

    /**
     * Only the first caller's context is kept; contexts passed in later calls are ignored.
     */
    public static DownloadManager getInstance(Context context) {
        synchronized (DownloadManager.class) {
            if (instance == null) {
                instance = new DownloadManager(context);
            }
        }
        return instance;
    }

    /**
     * A null state returns every seed. The order follows HashMap iteration and is not stable.
     */
    private List<DownloadInfo> filterSeedsByState(final Map<String, DownloadInfo> seedMap, DownloadState state) {
        List<DownloadInfo> result = new ArrayList<>();
        if (seedMap != null && !seedMap.isEmpty()) {
            for (String id : seedMap.keySet()) {
                DownloadInfo seed = seedMap.get(id);
                if (state == null) {
                    result.add(seed);
                } else {
                    if (seed.state == state) {
                        result.add(seed);
                    }
                }
            }
        }

        return result;
    }

    /**
     * If two seeds share a taskName, the later one in the list wins.
     */
    private Map<String, DownloadInfo> toSeedMap(final List<DownloadInfo> seeds) {
        Map<String, DownloadInfo> result = new HashMap<>();
        if (seeds != null && !seeds.isEmpty()) {
            for (DownloadInfo seed : seeds) {
                result.put(seed.taskName, seed);
            }
        }

        return result;
    }

    /**
     * If a task with the same tag is already queued, it is replaced in place and keeps its
     * position; otherwise the task is appended. For example, [a, b] plus a new b gives [a, b'],
     * and adding c then gives [a, b', c].
     */
    private void updateWaitingQueue(final BaseDownloadTask task) {
        //FIFO
        synchronized (waitingQueue) {
            for (int i = 0, size = waitingQueue.size(); i < size; i++) {
                BaseDownloadTask each = waitingQueue.get(i);
                if (TextUtils.equals(each.getTag().toString(), task.getTag().toString())) {
                    waitingQueue.remove(i);
                    waitingQueue.add(i, task);
                    return;
                }
            }

            waitingQueue.addLast(task);
        }
    }

    /**
     * Restarting an id pauses its old task if it is running and detaches its listener, so stale
     * callbacks cannot reach this manager. Because the add methods replace entries by tag, the new
     * task takes the old one's queue position instead of being queued twice.
     */
    private synchronized void startTask(DownloadInfo info, boolean isPriority) {
        if (runningTasks.containsKey(info.taskName)) {
            BaseDownloadTask oldTask = runningTasks.get(info.taskName);
            if (isRunning(oldTask)) {
                oldTask.pause();
            }

            oldTask.setListener(null);
        }

        BaseDownloadTask task = createTask(info);
        runningTasks.put(info.taskName, task);

        if (isPriority) {
            if (canStartPriority()) {
                task.start();
                addToPriorityQueue(task);
            } else {
                addToBackgroundQueue(task);
                // A task that cannot start yet is only marked WAITING in memory and announced with
                // onWaiting; that state is not persisted.
                markWaiting(info.taskName);
            }
        } else {
            if (canStartDownloading()) {
                task.start();
                addToRunningQueue(task);
            } else {
                updateWaitingQueue(task);
                markWaiting(info.taskName);
            }
        }
    }

    // 只存储已下载量
    private void saveProgress(String taskId, long currentBytes) {
        DownloadDatabase.updateProgress(context, taskId, currentBytes);

    }

    /**
     * Ids with no seed are ignored. With isSave false, only the in-memory seed changes.
     */
    private void updateState(String id, DownloadState state, boolean isSave) {
        DownloadInfo seed = seedMap.get(id);
        if (seed != null) {
            seed.state = state;
            if (isSave) {
                DownloadDatabase.updateState(context, id, state);
            }
        }
    }

    /**
     * When needAllocNextTask is true, the task must still be in runningTasks, because the remove
     * methods read its tag. Each call starts at most one priority task and one normal task, and
     * only while a network is available.
     */
    private void releaseTask(String id, boolean needAllocNextTask, boolean shouldRemoveTask) {
        BaseDownloadTask task = runningTasks.get(id);

        boolean hasNetwork = NetworkUtils.isNetworkAvailable(context);

        if (needAllocNextTask) {
            removeFromRunningQueue(task);
            removeFromPriorityQueue(task);
        }

        if (hasNetwork && canStartPriority()) {
            startNextPriority();
        }

        if (hasNetwork && canStartDownloading()) {
            startNextWaiting();
        }

        if (shouldRemoveTask) {
            runningTasks.remove(id);
        }
    }

    private boolean canStartDownloading() {
        return runningQueue.size() < DownloadTaskManager.maxRunning;
    }

    /**
     * Returns whether an entry with the same tag was present. The removal itself targets the given
     * task object.
     */
    private boolean removeFromWaitingQueue(final BaseDownloadTask task) {
        synchronized (waitingQueue) {
            for (BaseDownloadTask each : waitingQueue) {
                if (TextUtils.equals(each.getTag().toString(), task.getTag().toString())) {
                    waitingQueue.remove(task);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Only notifies listeners. The seed state and the database are left as they are.
     */
    void setTaskPaused(final String id) {
        DownloadEvent status = getOrCreateStatus(id);
        status.setState(DownloadState.STATE_PAUSE);

        List<Listener> listeners = DownloadManager.this.listeners.get(status.taskId);
        if (listeners != null && !listeners.isEmpty()) {
            for (Listener listener : listeners) {
                listener.onPaused(status);
            }
        }
    }

    private void addToRunningQueue(final BaseDownloadTask task) {
        synchronized (runningQueue) {
            for (int i = 0, size = runningQueue.size(); i < size; i++) {
                BaseDownloadTask each = runningQueue.get(i);
                if (TextUtils.equals(each.getTag().toString(), task.getTag().toString())) {
                    runningQueue.remove(i);
                    runningQueue.add(i, task);
                    return;
                }
            }

            runningQueue.addLast(task);
        }
    }

    private boolean canStartPriority() {
        return priorityRunningQueue.size() < DownloadTaskManager.maxPriority;
    }

    @Override
    public synchronized void deleteFile(String path) {
        DownloadTask.deleteFile(path);
    }

    /**
     * After a process start no FileDownloader task exists yet, so seeds recorded as init, prepare,
     * downloading or waiting are persisted as paused and must be started again.
     */
    private void pauseAllUnfinished() {
        for (String id : seedMap.keySet()) {
            DownloadInfo seed = seedMap.get(id);
            if (seed.state == DownloadState.STATE_INIT
                || seed.state == DownloadState.STATE_PREPARE
                || seed.state == DownloadState.STATE_DOWNING
                || seed.state == DownloadState.STATE_WAITING) {
                seed.state = DownloadState.STATE_PAUSE;

                DownloadDatabase.updateState(context, seed.taskName, seed.state);
            }
        }
    }

    /**
     * The lane is kept across the retry: a task found in the priority or background queue restarts
     * as priority. Because of the short-circuit, the background queue is checked only when the
     * task is not in the priority queue.
     */
    private void retryTask(String id) {
        BaseDownloadTask task = runningTasks.get(id);
        if (task != null) {
            removeFromWaitingQueue(task);
            removeFromRunningQueue(task);
            boolean isPriority = removeFromPriorityQueue(task) || removeFromBackgroundQueue(task);

            // The public startTask looks the seed up again, so a task whose seed was deleted in
            // the meantime is not restarted.
            startTask(id, isPriority);
            retryIds.add(id);
        }
    }

    private boolean removeFromRunningQueue(final BaseDownloadTask task) {
        synchronized (runningQueue) {
            for (BaseDownloadTask each : runningQueue) {
                if (TextUtils.equals(each.getTag().toString(), task.getTag().toString())) {
                    runningQueue.remove(task);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The next task is started without a state update or listener call; its first FileDownloader
     * callback reports it.
     */
    private void startNextWaiting() {
        BaseDownloadTask task = pollNextWaiting();
        if (task != null) {
            task.start();
            addToRunningQueue(task);
        }
    }

    /**
     * One DownloadEvent exists per id and is changed in place, so listeners receive the same
     * object on every callback.
     */
    private DownloadEvent getOrCreateStatus(String id) {
        DownloadEvent status = statusMap.get(id);
        if (status == null) {
            status = new DownloadEvent(null);
            status.taskId = id;

            statusMap.put(id, status);
        }

        return status;
    }

    private void addToPriorityQueue(final BaseDownloadTask task) {
        synchronized (priorityRunningQueue) {
            for (int i = 0, size = priorityRunningQueue.size(); i < size; i++) {
                BaseDownloadTask each = priorityRunningQueue.get(i);
                if (TextUtils.equals(each.getTag().toString(), task.getTag().toString())) {
                    priorityRunningQueue.remove(i);
                    priorityRunningQueue.add(i, task);
                    return;
                }
            }

            priorityRunningQueue.addLast(task);
        }
    }

    /**
     * The priority lane refills from backgroundQueue, not from waitingQueue.
     */
    private void startNextPriority() {
        BaseDownloadTask task = pollNextBackground();
        if (task != null) {
            task.start();
            addToPriorityQueue(task);
        }
    }

    private void markWaiting(String id) {
        updateState(id, DownloadState.STATE_WAITING, false);

        DownloadEvent status = getOrCreateStatus(id);
        status.setState(DownloadState.STATE_WAITING);

        List<Listener> listeners = DownloadManager.this.listeners.get(status.taskId);
        if (listeners != null && !listeners.isEmpty()) {
            for (Listener listener : listeners) {
                listener.onWaiting(status);
            }
        }
    }

    private boolean removeFromPriorityQueue(final BaseDownloadTask task) {
        synchronized (priorityRunningQueue) {
            for (BaseDownloadTask each : priorityRunningQueue) {
                if (TextUtils.equals(each.getTag().toString(), task.getTag().toString())) {
                    priorityRunningQueue.remove(task);
                    return true;
                }
            }
        }

        return false;
    }

    private BaseDownloadTask pollNextWaiting() {
        synchronized (waitingQueue) {
            return waitingQueue.isEmpty() ? null : waitingQueue.removeFirst();
        }
    }

    private void addToBackgroundQueue(final BaseDownloadTask task) {
        synchronized (backgroundQueue) {
            for (int i = 0, size = backgroundQueue.size(); i < size; i++) {
                BaseDownloadTask each = backgroundQueue.get(i);
                if (TextUtils.equals(each.getTag().toString(), task.getTag().toString())) {
                    backgroundQueue.remove(i);
                    backgroundQueue.add(i, task);
                    return;
                }
            }

            backgroundQueue.addLast(task);
        }
    }

    private BaseDownloadTask pollNextBackground() {
        synchronized (backgroundQueue) {
            return backgroundQueue.isEmpty() ? null : backgroundQueue.removeFirst();
        }
    }

    private boolean removeFromBackgroundQueue(final BaseDownloadTask task) {
        synchronized (backgroundQueue) {
            for (BaseDownloadTask each : backgroundQueue) {
                if (TextUtils.equals(each.getTag().toString(), task.getTag().toString())) {
                    backgroundQueue.remove(task);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A task counts as running only if it is in either running queue. A task that was started but
     * then removed from them counts as not running.
     */
    private boolean isRunning(final BaseDownloadTask task) {
        return runningQueue.contains(task) || priorityRunningQueue.contains(task);
    }

    @Override
    public List<DownloadInfo> getAllTasks() {
        return filterSeedsByState(seedMap, null);
    }

    /**
     * A running task is paused and removed from its queue. If FileDownloader already reports a
     * final status, no paused callback will come, so listeners are told here. A queued task is
     * removed, persisted as paused and reported. A task found in no queue is only reported, with
     * its state unchanged. Unknown ids do nothing.
     */
    @Override
    public synchronized void pauseTask(final String id) {
        BaseDownloadTask task = runningTasks.get(id);
        if (task != null) {

            if (isRunning(task)) {
                task.pause();
                if (FileDownloadStatus.isOver(task.getStatus())) {
                    setTaskPaused(id);
                }

                removeFromRunningQueue(task);
                removeFromPriorityQueue(task);
            } else {
                // 不在执行队列时, 尝试从等待队列移除
                if (!removeFromWaitingQueue(task) && !removeFromBackgroundQueue(task)) {
                    setTaskPaused(id);
                } else {

                    updateState(id, DownloadState.STATE_PAUSE, true);

                    DownloadEvent status = getOrCreateStatus(id);
                    status.setState(DownloadState.STATE_PAUSE);

                    List<Listener> listeners = DownloadManager.this.listeners.get(status.taskId);
                    if (listeners != null && !listeners.isEmpty()) {
                        for (Listener listener : listeners) {
                            listener.onPaused(status);
                        }
                    }
                }
            }
        }
    }

    /**
     * Listeners are kept per id. Adding the same listener twice has no effect.
     */
    @Override
    public synchronized void addListener(String id, Listener listener) {
        List<Listener> list = listeners.get(id);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(id, list);
        }

        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    @Override
    public void addTask(String url, String id, String directory, String fileName, String title, long totalSize, boolean isPriority) {
        // A new seed is built from the arguments with the current time. It replaces any existing
        // seed for the id, which is updated in the database rather than inserted.
        final DownloadInfo info = new DownloadInfo(url, id, directory, fileName, title, totalSize, 0, System.currentTimeMillis());
        if (seedMap.get(id) != null) {
            DownloadDatabase.updateInfo(context, info);
        } else {
            DownloadDatabase.insertInfo(context, info);
        }

        seedMap.put(info.taskName, info);
        startTask(info, isPriority);
    }

    @Override
    public void startTask(String id, boolean isPriority) {
        DownloadInfo seed = seedMap.get(id);
        if (seed == null) {
            // An unknown id throws only in debug builds; otherwise the call does nothing.
            if (AppConfig.debug) {
                throw new NullPointerException("Not found dl seed in seed map!");
            }
        } else {
            startTask(seed, isPriority);
        }
    }

    @Override
    public synchronized void removeListener(String id, Listener listener) {
        List<Listener> list = listeners.get(id);
        if (list != null && list.contains(listener)) {
            list.remove(listener);
        }
    }

    /**
     * Order matters: the task is dropped from runningTasks before its FileDownloader data is
     * cleared, so a late paused callback is not reported. The seed is then removed, marked
     * terminated and deleted from the database, and the file is deleted only if asked. The final
     * release fills any slot the task held.
     */
    @Override
    public synchronized void deleteTask(String id, boolean isDeleteFile) {
        BaseDownloadTask task = runningTasks.get(id);
        if (task != null) {
            runningTasks.remove(id);

            FileDownloader.getImpl().clear(task.getId(), task.getTargetFilePath());

            removeFromWaitingQueue(task);
            removeFromRunningQueue(task);
            removeFromPriorityQueue(task);
            removeFromBackgroundQueue(task);
        }

        DownloadInfo seed = seedMap.remove(id);
        if (seed != null) {
            seed.state = DownloadState.STATE_TERMINATED;

            DownloadDatabase.deleteInfos(this.context, new String[]{id});

            if (isDeleteFile) {
                deleteFile(seed.dirPath + "/" + seed.fileName);
            }
        }

        releaseTask(id, false, false);
    }
}
