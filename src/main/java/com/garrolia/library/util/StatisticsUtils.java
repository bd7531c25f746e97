/*
 * Wraps MobclickAgent calls behind one static flag. trackEvent also needs the application context
 * that init stores.
 */
package com.garrolia.library.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Page and event statistics. Nothing is reported until init has run, nor after initialized is
 * cleared.
 */
public class StatisticsUtils {

    /**
     * Public so other code can turn reporting off by setting it to false; init sets it to true
     * again.
     */
    public static boolean initialized;
    private static Context appContext;

    public static void init(Context context) {
        // Keeps the application context rather than the given one, so a passed Activity is not
        // held after its life ends.
        appContext = context.getApplicationContext();
        initialized = true;
    }

    public static void pageStart(Context context, String page) {
        if (initialized) {
            MobclickAgent.onPageStart(page);
        }
    }

    public static void pageEnd(Context context, String page) {
        if (initialized) {
            MobclickAgent.onPageEnd(page);
        }
    }

    public static void trackEvent(String event, Map<String, String> values) {
        if (initialized) {
            MobclickAgent.onEvent(appContext, event, values);
        }
    }
}
