package com.quanevik.appshelf.app;

import android.app.Activity;
import android.widget.Toast;

import com.quanevik.appshelf.components.ContextHolder;

/**
 * Leaves the app on a second back press within two seconds of the first; the first only shows a
 * hint. killProcess also ends the process after the activities are finished.
 */
public class BackPressHandler {

    private static final long INTERVAL = 2000;
    private final boolean killProcess;
    private long lastPressTime;

    public BackPressHandler(boolean killProcess) {
        this.killProcess = killProcess;
    }

    public void handleBackPressed(Activity activity) {
        long now = System.currentTimeMillis();
        if (now - lastPressTime < INTERVAL) {
            ContextHolder.getInstance().exit(killProcess);
        } else {
            lastPressTime = now;
            Toast.makeText(activity, "再按一次退出", Toast.LENGTH_SHORT).show();
        }
    }
}
