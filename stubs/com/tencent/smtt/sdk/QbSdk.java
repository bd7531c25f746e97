package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stands in for Tencent X5's set-up entry point (com.tencent.smtt.sdk.QbSdk). The stand-in
 * WebView is the system one, so there is nothing to set up.
 */
public class QbSdk {

    public interface PreInitCallback {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
    }
}
