package com.logging.printer;

import android.util.Log;

/**
 * Prints debug lines over android.util.Log; logFormat formats its message with the arguments.
 */
public class LogPrinter {
    private static final String TAG = "LogPrinter";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logFormat(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
