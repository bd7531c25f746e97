package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stands in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent). Events and page
 * visits are dropped; nothing is sent anywhere.
 */
public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
