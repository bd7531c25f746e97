package com.garrolia.library.download3;

/**
 * A download's state; code is the value kept in the database and sent in broadcasts.
 */
public enum DownloadState {
    STATE_INIT(0),
    STATE_PREPARE(1),
    STATE_WAITING(2),
    STATE_DOWNING(3),
    STATE_PAUSE(4),
    STATE_FINISH(5),
    STATE_FAILED(6),
    STATE_TERMINATED(7);

    public final int code;

    DownloadState(int code) {
        this.code = code;
    }

    public static DownloadState fromCode(int code) {
        for (DownloadState state : values()) {
            if (state.code == code) {
                return state;
            }
        }
        return STATE_INIT;
    }
}
