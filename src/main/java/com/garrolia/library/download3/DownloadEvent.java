package com.garrolia.library.download3;

import android.os.Bundle;

/**
 * What a listener is told about one task: its state, progress, speed and error.
 */
public class DownloadEvent {
    public String taskId;
    public long currentLength;
    public long totalLength;
    public int speed;
    public int errorCode;
    /**
     * Stays STATE_INIT until setState or fromBundle changes it.
     */
    private DownloadState state = DownloadState.STATE_INIT;

    public DownloadEvent(String taskId) {
        this.taskId = taskId;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public DownloadState getStatus() {
        return state;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("task_id", taskId);
        bundle.putLong("current_length", currentLength);
        bundle.putLong("total_length", totalLength);
        bundle.putInt("speed", speed);
        bundle.putInt("error_code", errorCode);
        // The state travels as its numeric code, and fromBundle turns it back with
        // DownloadState.fromCode.
        bundle.putInt("state", state.code);
        return bundle;
    }

    public void fromBundle(Bundle bundle) {
        taskId = bundle.getString("task_id");
        currentLength = bundle.getLong("current_length");
        totalLength = bundle.getLong("total_length");
        speed = bundle.getInt("speed");
        errorCode = bundle.getInt("error_code");
        // A missing key gives getInt's default 0 and an unknown code falls back, so both cases
        // read as STATE_INIT.
        state = DownloadState.fromCode(bundle.getInt("state"));
    }

    public static DownloadState toDownloadState(DownloadTask.TaskState state) {
        switch (state) {
            case PREPARE:
                return DownloadState.STATE_PREPARE;
            case WAITING:
                return DownloadState.STATE_WAITING;
            case RUNNING:
                // RUNNING is reported to listeners as STATE_DOWNING.
                return DownloadState.STATE_DOWNING;
            case FINISHED:
                return DownloadState.STATE_FINISH;
            case FAILED:
                return DownloadState.STATE_FAILED;
            case PAUSE:
                return DownloadState.STATE_PAUSE;
            case KILLED:
                return DownloadState.STATE_TERMINATED;
            default:
                // Any other TaskState, such as NONE, maps to STATE_INIT.
                return DownloadState.STATE_INIT;
        }
    }
}
