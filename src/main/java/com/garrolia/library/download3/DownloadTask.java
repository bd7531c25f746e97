/*
 * Runs one download as a chain of messages. start() posts to a main-thread handler that starts a
 * url-collecting thread, then a probe thread that checks redirects and content length, then lays
 * out the cache file and builds or restores range workers from database records. While it runs, a
 * periodic refresh on the task's own HandlerThread sums worker progress and speed, saves it, and
 * chooses finish, fail or progress. A later periodic check replaces stalled or failed workers.
 * Each notice reaches the manager's handler carrying a Bundle of totals, speed and errorCode.
 */
package com.garrolia.library.download3;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.garrolia.library.download3.core.db.DownloadDatabase;
import com.garrolia.library.download3.core.net.HttpConnector;
import timber.log.Timber;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载任务，是download逻辑的核心
 */
@SuppressWarnings("all")
class DownloadTask {
    private final boolean ready = false;
    private Context context;
    private String taskName;                    // 多线程下同一个文件多个不同下载任务区分
    private String fileName;                    // 传给下载worker的重命名参数
    private List<String> urls;                  // 下载url组，如果包含多个url，说明开启了多线程
    private File cacheFile;                     // 缓存文件
    private Map<String, DownloadWorker> workers;           // 下载组工作者
    private List<DownloadProgressRecord> segments;  // 从db中加载的下载记录
    private UrlCollector collector;             // URL 收集器
    /**
     * Probe thread body; its running flag stops a second probe from starting while one is still in
     * progress.
     */
    private ConnectionProbe probe;
    private long lastSpeedTime;                 // 上次计算速度时间
    private int speed;                          // 速度
    private Handler callbackHandler;            // 回调handler,TaskManager用来处理分发的handler
    private MessageSender sender;
    /**
     * Nonzero once a step fails: 512 from the probe, 508 from file setup, 509 from segment setup,
     * or a failed worker's code. While it is nonzero, sendMainMessage, sendTimed and
     * postDelayedMessage send 208 instead, which ends in fail().
     */
    private int errorCode = 0;
    private DownloadInfo info;
    /**
     * Kept in step with info.state through setState, except in refreshState, which assigns it
     * directly.
     */
    private TaskState state = TaskState.NONE;
    private WarningType warning = WarningType.NONE;
    /**
     * mainHandler runs the setup chain and pause, kill, finish and fail on the main looper.
     * workerHandler runs the timed refreshes and forwards notices to callbackHandler on
     * workerThread.
     */
    private MainHandler mainHandler;
    private WorkerHandler workerHandler;
    private HandlerThread workerThread;
    private Looper workerLooper;
    private DownloadEvent event;
    private boolean needsRebuild;            // 标示是否需要重新按照urls下载数量重新分片下载，此时删除数据库记录

    /**
     * Each task owns a HandlerThread, started here so its looper exists before WorkerHandler and
     * MessageSender are bound to it. The thread lives until release() quits it after a kill or
     * finish notice.
     */
    public DownloadTask(Context context, Handler handler, DownloadInfo info) {
        this.context = context;
        this.info = info;
        this.callbackHandler = handler;
        taskName = info.taskName;
        event = new DownloadEvent(taskName);
        workers = new HashMap<String, DownloadWorker>();
        this.urls = new ArrayList<String>();
        probe = new ConnectionProbe();
        collector = new UrlCollector();


        workerThread = new HandlerThread("DL-Task" + taskName);
        workerThread.start();
        workerLooper = workerThread.getLooper();
        mainHandler = new MainHandler();
        workerHandler = new WorkerHandler(workerLooper);
        sender = new MessageSender(workerHandler);

        needsRebuild = false;
    }

    public enum TaskState {
        NONE, PREPARE, WAITING, RUNNING, FINISHED, FAILED, PAUSE, KILLED
    }

    public enum WarningType {
        NONE, DNS_PARSER_FAIL_WARNING, NOT_SUPPORT_RANGE_WARNING, DAT_FILE_LOAD_FAIL_WARNING, DL_FILE_CHECK_FAIL_WARNING
    }

    /**
     * Worker-thread messages skip the errorCode check, so failure and kill notices still go out
     * after an error.
     */
    private void sendWorkerMessage(int messageId) {
        Message msg = obtainWorkerMessage(messageId);
        workerHandler.sendMessage(msg);
    }


    /**
     * 发送定时消息
     */
    private void sendTimed(int id, long period) {
        // The id and period go to sender only while no error is recorded; otherwise the failure
        // path runs instead of the scheduling.
        if (errorCode == 0) {
            sender.schedule(id, period);
        } else {
            // 发送失败通知
            mainHandler.sendMessage(obtainMainMessage(208));
        }
    }

    /**
     * 发送延时执行的消息
     */
    private void postDelayedMessage(final int id, final long period, long delay) {
        // errorCode is read once, when the call is made; the runnable hands id and period to
        // sender after delay ms on the worker looper.
        if (errorCode == 0) {
            workerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sender.schedule(id, period);
                }
            }, delay);
        } else {
            // 发送失败通知
            mainHandler.sendMessage(obtainMainMessage(208));
        }
    }

    /**
     * All setup-chain and request messages pass through here, so once errorCode is set, the
     * collect, probe, prepare and download steps all become 208 and end in fail().
     */
    private void sendMainMessage(Message msg) {
        if (errorCode == 0) {
            mainHandler.sendMessage(msg);
        } else {
            mainHandler.sendMessage(obtainMainMessage(208));
        }
    }

    /**
     * info.state holds the DownloadState mapped from the task state. Only calls with updateDb true
     * save it, so PREPARE, WAITING, NONE and KILLED stay in memory.
     */
    private void setState(TaskState state, boolean updateDb) {
        this.state = state;
        info.state = DownloadEvent.toDownloadState(state);
        if (updateDb)
            DownloadDatabase.updateState(context, taskName, info.state);
    }

    /**
     * 删除文件
     */
    public static void deleteFile(String name) {
        // A missing file is skipped and the delete result is ignored; DownloadTaskManager calls
        // this for both cache and final files.
        File file = new File(name);
        if (file.exists())
            file.delete();
    }


    /**
     * Replaces a worker under the same seedId, resuming from the old worker's record. The new
     * worker is built before the old one is stopped, so if construction throws IOException the old
     * worker stays in the map and keeps running.
     */
    private void createWorker(String seedId, String url, String rename) {
        try {
            DownloadWorker oldWorker = workers.get(seedId);
            DownloadWorker newWorker = new DownloadWorker(context, seedId, taskName, cacheFile, url, rename, info.totalSize, oldWorker.record);
            oldWorker.stop();
            newWorker.start();
            workers.put(seedId, newWorker);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private Message obtainMainMessage(int id) {
        return mainHandler.obtainMessage(id);
    }

    private Message obtainWorkerMessage(int id) {
        return workerHandler.obtainMessage(id);
    }


    private void cancelTimed(int id) {
        sender.cancel(id);
    }

    /**
     * 当前任务失败
     */
    private void fail() {
        // Both timers are cancelled so refreshState and updateSegments stop. 305 is forwarded as
        // the failure notice, but unlike 301 and 304 it does not release the worker thread, so
        // start() can run the chain again.
        setState(TaskState.FAILED, true);
        cancelTimed(209);
        cancelTimed(211);
        sendWorkerMessage(305);
    }

    /**
     * 任务处于正在运行或者准备状态
     */
    private boolean isActive() {
        // The collector and probe threads check this before posting their next step, so a pause or
        // kill that lands while they run stops the chain.
        return state == TaskState.RUNNING || state == TaskState.PREPARE;
    }


    /**
     * Runs on a new thread; when it ends it posts 207, which starts the probe.
     */
    private void startCollector() {
        if (!collector.running)
            new Thread(collector).start();
    }

    private class UrlCollector implements Runnable {
        private boolean running = false;

        @Override
        public void run() {
            // Reads the task's info and urls through the outer instance; nothing is collected if
            // either is null.
            running = true;
            DownloadInfo info = DownloadTask.this.info;
            List<String> urlList = DownloadTask.this.urls;
            if (info == null || urlList == null) {
                running = false;
                return;
            }
            // Each run starts the list again, so a restart keeps one entry: the latest info.url.
            urlList.clear();
            for (int i = 0; i < 1; ++i) {
                // 暂时保留最新的原始url
                urlList.add(info.url);
            }

            // 207 starts the probe; if the task was paused or killed meanwhile, nothing is posted
            // and the chain stops here.
            if (isActive()) {
                sendMainMessage(obtainMainMessage(207));
            }
            running = false;
        }
    }

    /**
     * Runs on the worker thread each time 209 arrives. Progress is summed and written to the
     * database, then the aggregate state picks the next message: FINISHED posts 210 for
     * handleFinished on the main thread, FAILED posts 208 for fail(), and RUNNING sends a 302
     * progress notice. Any other state, such as PAUSE reported by a worker, sends nothing.
     */
    private void refreshState() {
        onIdle();
        updateProgress();
        DownloadDatabase.updateProgress(context, taskName, info.downloadedSize);
        // Assigned directly, so info.state and the database change only when the 210 or 208
        // handler calls setState.
        state = computeState();
        switch (state) {
            case FINISHED: // 下载完成
                sendMainMessage(obtainMainMessage(210));
                break;
            case FAILED:
                sendMainMessage(obtainMainMessage(208));
                break;
            case RUNNING:
                sendWorkerMessage(302);
        }
    }

    /**
     * Runs on the worker thread when 211 arrives. A worker that is neither killed nor finished is
     * replaced when it has failed or its recentBytes() is 0. The method is synchronized with
     * handlePause and handleKill, so a pause or kill cannot interleave with the swap.
     */
    private synchronized void updateSegments() {
        DownloadWorker worker;
        for (String key : workers.keySet()) {
            worker = workers.get(key);
            if (worker.state == TaskState.KILLED || worker.state == TaskState.FINISHED)
                continue;
            if (worker.recentBytes() == 0 || worker.state == TaskState.FAILED) {
                createWorker(worker.seedId, worker.url, worker.rename);
            }
        }
    }

    /**
     * Once downloadedSize reaches totalSize the task is FINISHED, whatever the workers report.
     * Otherwise the first worker in HashMap order that is neither FINISHED nor FAILED decides the
     * state. If every worker is FINISHED or FAILED, any failure gives FAILED and copies the
     * errorCode of the last failed worker visited. With no workers at all the result is FINISHED.
     */
    private TaskState computeState() {
        boolean alive = true;
        for (String key : workers.keySet()) {
            DownloadWorker worker = workers.get(key);
            if (info.downloadedSize >= info.totalSize) {
                return TaskState.FINISHED;
            }
            if (worker.state == TaskState.FINISHED || worker.state == TaskState.FAILED) {
                if (worker.state != TaskState.FINISHED) {
                    errorCode = worker.errorCode;
                    alive = false;
                }
                continue;
            } else {
                return worker.state;
            }
        }
        return alive ? TaskState.FINISHED : TaskState.FAILED;
    }


    /**
     * Progress is the sum of currentPos - startPos over all workers. Speed is recomputed only
     * after 3000 ms or while it is 0, from the bytes the running workers report. For example,
     * 600,000 bytes over 3,000 ms gives 600000 / 3.0 = 200,000 bytes per second.
     */
    private void updateProgress() {
        long downloadSize = 0;
        long curTime = System.currentTimeMillis();
        long duration = curTime - lastSpeedTime;
        boolean calcSpeed = duration > 3000 || speed == 0;
        int runningSize = 0;
        DownloadWorker worker;
        for (String key : workers.keySet()) {
            worker = workers.get(key);
            if (calcSpeed && worker.state == TaskState.RUNNING)
                runningSize += worker.collectSpeedBytes();
            // Each segment's downloaded part counts whether or not its worker is running, so
            // finished segments stay in the total.
            downloadSize += worker.currentPos - worker.startPos;
        }
        if (calcSpeed) {
            speed = (int) (runningSize / (duration / 1000f));
            lastSpeedTime = curTime;
        }
        info.downloadedSize = downloadSize;
    }


    /**
     * 空闲回调，当前为空实现
     */
    private void onIdle() {

    }


    /**
     * Runs on a new thread; when it ends it posts 203, which lays out the cache file.
     */
    private void startProbe() {
        if (!probe.running) {
            new Thread(probe).start();
        }
    }

    private class ConnectionProbe implements Runnable {
        public boolean running = false;

        @Override
        public void run() {
            running = true;
            DownloadInfo info = DownloadTask.this.info;
            if (info == null) {
                running = false;
                return;
            }
            HttpURLConnection conn = null;
            try {
                conn = HttpConnector.openConnection(info.url, null, 0L);
                int responseCode = conn.getResponseCode();
                // 200, 201, 203 and 206 are used as they are, and 3xx is followed through
                // HttpRedirect. Any other code leaves conn null, so url and size stay as they
                // were; the chain goes on to 203 unless no size is known.
                switch (responseCode) {
                    case 200:
                    case 201:
                    case 203:
                    case 206:
                        break;
                    default:
                        if (responseCode >= 300 && responseCode <= 399) {
                            conn = HttpRedirect.followRedirect(conn);
                        } else {
                            conn.disconnect();
                            conn = null;
                        }
                }
                if (conn != null) {
                    String location = conn.getURL().toString();
                    if (!TextUtils.equals(info.url, location)) {
                        // 如果有重定向，直接更新url
                        info.url = location;
                        DownloadDatabase.updateInfo(context, info);
                        // needsRebuild makes startDownload drop the stored segment records and
                        // split the file again for the new url.
                        needsRebuild = true;
                    }
                    long contentLength = conn.getContentLength();
                    // Only a positive length replaces the stored size; an unknown length, which
                    // getContentLength reports as -1, keeps the old one.
                    if (info.totalSize != contentLength && contentLength > 0) {
                        // 有部分资源，第一次下载和第n次下载获得的可能不一样
                        info.totalSize = contentLength;
                        DownloadDatabase.updateInfo(context, info);
                        needsRebuild = true;
                    }
                }
            } catch (IOException e) {
                // IO errors are only printed, and the chain proceeds with the stored url and size
                // when there is one.
                e.printStackTrace();
            } finally {
                if (conn != null)
                    conn.disconnect();
            }
            // Without a known size the file can't be laid out, so the task fails rather than
            // finish an empty file.
            if (info.totalSize <= 0) {
                errorCode = 512;
            }
            if (isActive()) {
                sendMainMessage(obtainMainMessage(203));
            }
            running = false;
        }
    }


    /**
     * Runs on the main thread from 203; if createFile recorded an error, sendMainMessage turns the
     * 200 into 208.
     */
    private void prepareFiles() {
        createFile();
        sendMainMessage(obtainMainMessage(200));
    }

    /**
     * The cache file must be exactly totalSize bytes. A file of any other length is deleted and
     * made again, with needsRebuild set so old records are dropped. A new file is sized with
     * writer.setLength. An existing file of the right size keeps its bytes, and the stored records
     * are loaded for resuming.
     */
    private void createFile() {
        File dir = new File(info.dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File cacheFile = new File(info.dirPath, info.tempName);

        if (cacheFile.exists() && cacheFile.length() != info.totalSize) {
            cacheFile.delete();
            needsRebuild = true;
        }
        if (!cacheFile.exists()) {
            try {
                cacheFile.createNewFile();
                RandomAccessWriter writer = new RandomAccessWriter(cacheFile, "rwd");
                writer.setLength(info.totalSize);
                writer.close();
            } catch (IOException e) {
                errorCode = 508;
                e.printStackTrace();
            }
        } else {
            loadSegments();
        }
        this.cacheFile = cacheFile;
    }

    /**
     * Loads only this task's records, by taskName; startDownload treats null or empty as a fresh
     * start.
     */
    private void loadSegments() {
        segments = DownloadDatabase.queryRecords(context, taskName);
    }


    /**
     * Runs on the main thread from 200. Fresh records are built when the probe or createFile set
     * needsRebuild, or when nothing is stored; otherwise workers resume from the stored records.
     * Workers start only without an error, but the task is still marked RUNNING and the timers are
     * still requested, and with an error those requests post 208 instead.
     */
    private void startDownload() {
        if (needsRebuild || segments == null || segments.isEmpty()) {
            // 初始化分片记录
            createSegments();
        } else {
            restoreSegments();
        }
        if (errorCode == 0) {
            for (String key : workers.keySet()) {
                workers.get(key).start();
            }
        }
        setState(TaskState.RUNNING, true);
        sendWorkerMessage(300);
        // A refresh every 250 ms through 209, and stall checks through 211 every 3000 ms that
        // begin after a 30 s delay.
        sendTimed(209, 250);
        postDelayedMessage(211, 3000, 30 * 1000);
    }

    /**
     * Replaces all stored records for the task. A file of up to 1024 * 1024 bytes, or one with no
     * collected urls, gets one record seeded by taskName that covers the whole file with info.url.
     * Otherwise each url gets an equal range and the last also takes the remainder: 10,000,003
     * bytes over 3 urls gives 0–3,333,334, 3,333,334–6,666,668 and 6,666,668–10,000,003, seeded
     * taskName-0 to taskName-2. A failed record sets 509 and the rest are still tried.
     */
    private void createSegments() {
        if (segments != null && !segments.isEmpty()) {
            // 删除数据库记录
            DownloadDatabase.deleteRecords(context, taskName);
        }
        // The workers of the old records go with them.
        workers.clear();
        DownloadProgressRecord record;
        DownloadWorker worker;
        int urlSize = urls.size();
        // 建立数据库分片信息，新建下载worker
        if (urlSize <= 0 || info.totalSize <= 1024 * 1024) { // 1M以内的文件就不要多线程下载了
            // 单一线程
            try {
                record = new DownloadProgressRecord(info.taskName, info.taskName, 0, info.totalSize, 0);
                worker = new DownloadWorker(
                        context, record.seedId, taskName, cacheFile, info.url, null, info.totalSize, record);
                DownloadDatabase.insertRecord(context, record);
                workers.put(worker.seedId, worker);
            } catch (IOException e) {
                errorCode = 509;
                e.printStackTrace();
            }
        } else {
            long averageSize = info.totalSize / urlSize;
            long lastSize = info.totalSize % urlSize;
            for (int i = 0; i < urlSize; i++) {
                String url = urls.get(i);
                long start = averageSize * i;
                long end = averageSize * (i + 1) + (i == urlSize - 1 ? lastSize : 0);
                try {
                    record = new DownloadProgressRecord(info.taskName + "-" + i, info.taskName, start, end, start);
                    worker = new DownloadWorker(
                            context, record.seedId, taskName, cacheFile, url, fileName, info.totalSize, record);
                    DownloadDatabase.insertRecord(context, record);
                    workers.put(worker.seedId, worker);
                } catch (IOException e) {
                    errorCode = 509;
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds one worker per stored record, in list order. Record i uses urls[i], records past the
     * url count reuse the last url, and with no urls every record uses info.url with no rename. A
     * record whose worker throws IOException gets no worker, and errorCode is not set.
     */
    private void restoreSegments() {
        int segmentSize = segments.size();
        int urlSize = urls.size();
        DownloadProgressRecord item;
        DownloadWorker worker;
        String toUrl;
        String rename = null;
        for (int i = 0; i < segmentSize; i++) {
            try {
                item = segments.get(i);
                if (urlSize == 0) {
                    toUrl = info.url;
                } else {
                    if (i < urlSize) {
                        toUrl = urls.get(i);
                    } else {
                        toUrl = urls.get(urlSize - 1);
                    }
                    rename = fileName;
                }
                worker = new DownloadWorker(
                        context, item.seedId, taskName, cacheFile, toUrl, rename, info.totalSize, item);
                workers.put(worker.seedId, worker);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main thread from 212. The timers are cancelled before the workers stop, so no
     * new refresh or replacement is scheduled against stopped workers. PAUSE is saved, and 308
     * tells the manager, which may start a waiting task.
     */
    private synchronized void handlePause() {
        Timber.d("pause task msg arrive:" + taskName + " at:" + System.currentTimeMillis());
        cancelTimed(209);
        cancelTimed(211);
        for (String key : workers.keySet()) {
            workers.get(key).stop();
        }
        setState(TaskState.PAUSE, true);
        sendWorkerMessage(308);
    }

    /**
     * Like handlePause, but KILLED is not written to the database. After it is forwarded, the 301
     * notice releases the worker thread and clears the workers, records and urls.
     */
    private synchronized void handleKill() {
        cancelTimed(209);
        cancelTimed(211);
        for (String key : workers.keySet()) {
            workers.get(key).stop();
        }
        setState(TaskState.KILLED, false);
        sendWorkerMessage(301);
    }

    private void deleteRecords() {
        DownloadDatabase.deleteRecords(context, taskName);
    }

    /**
     * Runs on the main thread from 210. The task is marked FINISHED and its segment records are
     * deleted even when the rename fails; the 304 notice then releases the worker thread.
     */
    private void handleFinished() {
        if (!renameToFinal()) {
            // 重命名失败时暂不处理
        }
        setState(TaskState.FINISHED, true);
        deleteRecords();
        cancelTimed(209);
        cancelTimed(211);
        sendWorkerMessage(304);
    }

    /**
     * 缓存文件转换成功文件
     */
    private boolean renameToFinal() {
        // An existing file with the final name is replaced. The result is false when there is no
        // cache file or when File.renameTo fails.
        boolean rename = false;
        if (cacheFile != null && cacheFile.exists()) {
            File localFile = new File(info.dirPath, info.fileName);
            if (localFile != null && localFile.exists())
                // 遇到同名文件直接删除即可，不需要备份
                localFile.delete();
            rename = cacheFile.renameTo(localFile);
        }
        return rename;
    }

    /**
     * 释放worker相关资源
     */
    private void release() {
        // quitSafely, on API 18 and later, lets messages that are already due run before the
        // looper stops; quit drops every pending message. This is called on the worker thread
        // itself, after the final notice has gone out.
        if (workerThread != null) {
            if (Build.VERSION.SDK_INT >= 18)
                workerThread.quitSafely();
            else
                workerThread.quit();
        }
        if (workers != null)
            workers.clear();
        if (segments != null)
            segments.clear();
        if (urls != null)
            urls.clear();
        if (sender != null)
            sender.cancelAll();
    }

    /**
     * Called from start() so a previous run's error, speed and rebuild flag don't carry over.
     * errorCode must be 0 before the first sendMainMessage, or the start would turn into 208.
     */
    private void reset() {
        errorCode = 0;
        warning = WarningType.NONE;
        speed = 0;
        needsRebuild = false;
        setState(TaskState.NONE, false);
    }

    private class WorkerHandler extends Handler {

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each notice in the 300s is copied onto a fresh message that carries the current
            // totals, speed and errorCode as a Bundle and taskName as obj. The copy is retargeted
            // to callbackHandler, the manager's handler. One event object is reused for every
            // notice.
            int what = msg.what;
            switch (what) {
                case 209:
                    refreshState();
                    break;
                case 211:
                    updateSegments();
                    break;
                case 300:
                case 301:
                case 302:
                case 304:
                case 305:
                case 306:
                case 307:
                case 308:
                case 309:
                    Message m = obtainWorkerMessage(what);
                    // 附加信息
                    // event应该记录任务全局进度，所以跟下载线程用同一个info
                    event.totalLength = info.totalSize;
                    event.currentLength = info.downloadedSize;
                    event.speed = speed;
                    event.errorCode = errorCode;
                    m.obj = taskName;
                    m.setData(event.toBundle());
                    m.setTarget(callbackHandler);
                    m.sendToTarget();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
            // After 301 or 304 has been forwarded, the thread and the task's collections are
            // released.
            if (what == 301 || what == 304) {
                release();
            }
        }

    }

    private class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());        // 在主线程中处理消息
        }

        @Override
        public void handleMessage(Message msg) {
            // Dispatches the setup chain 202 → 207 → 203 → 200, plus kill, pause, fail and finish,
            // all on the main thread.
            int what = msg.what;
            switch (what) {
                case 200:
                    startDownload();
                    break;
                case 201:
                    handleKill();
                    break;
                case 202:
                    startCollector();
                    break;
                case 203:
                    prepareFiles();
                    break;
                case 207:
                    startProbe();
                    break;
                case 208:
                    fail();
                    break;
                case 210:
                    handleFinished();
                    break;
                case 212:
                    handlePause();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 启动任务
     */
    public void start() {
        // A task that is already preparing or running ignores a second start. From any other state
        // the chain restarts at 202, and 306 tells the manager the task is preparing.
        if (state == TaskState.RUNNING || state == TaskState.PREPARE)
            return;
        reset();
        setState(TaskState.PREPARE, false);
        // 启动
        sendMainMessage(obtainMainMessage(202));
        sendWorkerMessage(306);
    }

    public void queueWaiting() {
        // Marks the task as waiting for a slot in the manager's queue; 307 notifies listeners.
        if (state == TaskState.WAITING) return;
        setState(TaskState.WAITING, false);
        sendWorkerMessage(307);
    }

    public void pause() {
        Timber.d("pause task:" + taskName + " at:" + System.currentTimeMillis());
        // Cleared so that the 212 request is sent rather than replaced by 208 after an error.
        errorCode = 0;
        sendMainMessage(obtainMainMessage(212));
    }

    public void stop() {
        // Cleared first, as in pause(), so the kill request is not turned into 208.
        errorCode = 0;
        sendMainMessage(obtainMainMessage(201));
    }


}
