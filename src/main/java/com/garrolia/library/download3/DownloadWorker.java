package com.garrolia.library.download3;

import android.content.Context;

import com.garrolia.library.download3.core.db.DownloadDatabase;
import com.garrolia.library.download3.core.net.HttpConnector;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads one segment of a task on its own thread: a ranged GET from currentPos, written at that
 * offset of the cache file, up to the record's end. It ends FINISHED, FAILED with an error code,
 * or KILLED once stopped; the record keeps its position for a later worker.
 */
class DownloadWorker implements Runnable {
    final DownloadProgressRecord record;
    volatile DownloadTask.TaskState state = DownloadTask.TaskState.NONE;
    final String seedId;
    final String url;
    final String rename;
    int errorCode;
    final long startPos;
    volatile long currentPos;
    private final Context context;
    private final RandomAccessWriter writer;
    private final AtomicLong recentBytes = new AtomicLong();
    private final AtomicLong speedBytes = new AtomicLong();
    private volatile boolean stopped;

    DownloadWorker(Context context, String seedId, String taskName, File file, String url, String rename,
                   long total, DownloadProgressRecord record) throws IOException {
        this.context = context;
        this.seedId = seedId;
        this.url = url;
        this.rename = rename;
        this.record = record;
        startPos = record.startPosition;
        currentPos = record.currentPosition;
        writer = new RandomAccessWriter(file, "rw");
    }

    void start() {
        state = DownloadTask.TaskState.RUNNING;
        new Thread(this, "DL-Worker" + seedId).start();
    }

    void stop() {
        stopped = true;
        state = DownloadTask.TaskState.KILLED;
    }

    /** Bytes read since the last call: none means the worker stalled. */
    long recentBytes() {
        return recentBytes.getAndSet(0);
    }

    /** Bytes read since the last speed reading. */
    long collectSpeedBytes() {
        return speedBytes.getAndSet(0);
    }

    @Override
    public void run() {
        DownloadTask.TaskState end = DownloadTask.TaskState.FAILED;
        HttpURLConnection conn = null;
        try {
            if (currentPos < record.endPosition) {
                conn = HttpConnector.openConnection(url, null, currentPos);
                int code = conn.getResponseCode();
                if (code != 206 && !(code == 200 && currentPos == 0)) {
                    errorCode = code;
                } else {
                    InputStream in = conn.getInputStream();
                    writer.seek(currentPos);
                    byte[] buffer = new byte[8192];
                    for (int n; !stopped && currentPos < record.endPosition && (n = in.read(buffer)) != -1; ) {
                        n = (int) Math.min(n, record.endPosition - currentPos);
                        writer.write(buffer, 0, n);
                        currentPos += n;
                        record.currentPosition = currentPos;
                        recentBytes.addAndGet(n);
                        speedBytes.addAndGet(n);
                    }
                }
            }
            if (currentPos >= record.endPosition) {
                end = DownloadTask.TaskState.FINISHED;
            } else if (errorCode == 0) {
                errorCode = 510;
            }
        } catch (IOException e) {
            errorCode = 511;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            DownloadDatabase.insertRecord(context, record);
        }
        // the record is kept before the end is told, so a finished task's records stay deleted
        state = stopped ? DownloadTask.TaskState.KILLED : end;
    }
}
