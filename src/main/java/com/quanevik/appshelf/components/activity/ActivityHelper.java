package com.quanevik.appshelf.components.activity;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * Window helpers for screens drawn under a translucent status bar.
 */
public class ActivityHelper {

    /**
     * Puts the header layout above the window's content.
     */
    public static void setHeader(Activity activity, int layout) {
        View content = activity.findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) content.getParent();
        parent.addView(activity.getLayoutInflater().inflate(layout, parent, false), 0);
    }

    /**
     * Keeps the content below the status bar; with lightStatus the status bar icons turn dark.
     */
    public static void setupStatusBar(Activity activity, int style, boolean lightStatus) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        ((View) content.getParent()).setFitsSystemWindows(style == 1);
        if (lightStatus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
