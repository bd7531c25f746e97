package com.orhanobut.logger;

import android.util.Log;

/**
 * Stands in for Orhanobut's Logger (com.orhanobut.logger.Logger) over android.util.Log. A message
 * given arguments is formatted with them.
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void e(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    private static String format(String message, Object... args) {
        return args.length == 0 ? message : String.format(message, args);
    }
}
