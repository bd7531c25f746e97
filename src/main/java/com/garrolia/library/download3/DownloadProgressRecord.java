/*
 * Holds one download progress record: the seed id, the task id, and start, end and current
 * positions. It can be built empty, from values, or from a JSON object that uses the keys id,
 * task_id, start_position, current_position and end_position.
 */
package com.garrolia.library.download3;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadProgressRecord {
    public String seedId;
    public String taskId;
    public long startPosition;
    public long endPosition;
    public long currentPosition;

    public DownloadProgressRecord() {
    }

    public DownloadProgressRecord(String seedId, String taskId, long startPosition, long endPosition, long currentPosition) {
        this.seedId = seedId;
        this.taskId = taskId;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.currentPosition = currentPosition;
    }

    /**
     * Keys are read in field order, ending with current_position and then end_position. If a key
     * is missing, the stack trace is printed and that field and every later one keep their
     * defaults; for example, a missing end_position leaves endPosition at 0 while the other fields
     * are set.
     */
    public DownloadProgressRecord(JSONObject json) {
        try {
            seedId = json.getString("id");
            taskId = json.getString("task_id");
            startPosition = json.getLong("start_position");
            currentPosition = json.getLong("current_position");
            endPosition = json.getLong("end_position");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
