package com.garrolia.library.stats;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public final class PageTracker {

    public static void trackPageStart(Context context, String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void trackPageEnd(Context context, String page) {
        MobclickAgent.onPageEnd(page);
    }
}
