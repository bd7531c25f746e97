package com.common.log.util;

import android.util.Log;

/**
 * Static debug log over android.util.Log; tag(..) gives a core Logger for another tag.
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static com.common.log.core.Logger tag(String tag) {
        return com.common.log.core.Logger.tag(tag);
    }
}
