package com.garrolia.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings in its default shared preferences.
 */
public class PreferenceUtils {

    private static final String TITLE_KEY = "channel_title";
    private static final String MESSAGE_TYPE_KEY = "message_type";
    private static final String TIMESTAMP_KEY = "message_timestamp";

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Stores a String, Boolean, Integer, Long or Float as that type, anything else as its text.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * Returns "" for a key never stored.
     */
    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    /**
     * The JSON of the user's channel list, "" until one is saved.
     */
    public static String getTitle(Context context) {
        return getString(context, TITLE_KEY);
    }

    public static void setTitle(Context context, String json) {
        put(context, TITLE_KEY, json);
    }

    /**
     * The type of the message list last opened, "0" until one is saved.
     */
    public static String getMessageType(Context context) {
        return preferences(context).getString(MESSAGE_TYPE_KEY, "0");
    }

    public static void setMessageType(Context context, String type) {
        put(context, MESSAGE_TYPE_KEY, type);
    }

    /**
     * The server time of the last message sync, 0 before the first.
     */
    public static long getTimestamp(Context context) {
        return preferences(context).getLong(TIMESTAMP_KEY, 0);
    }

    public static void setTimestamp(Context context, long timestamp) {
        put(context, TIMESTAMP_KEY, timestamp);
    }
}
