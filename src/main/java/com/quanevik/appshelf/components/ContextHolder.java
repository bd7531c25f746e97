/*
 * Keeps one process-wide holder for the Application and a list of live activities, filled by the
 * activity lifecycle callbacks it registers in attach. Create and resume move an activity to the
 * end of the list and destroy drops it, so the last entry is the most recently resumed activity.
 * getContext and the other static getters return null until attach has run.
 */
package com.quanevik.appshelf.components;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import java.util.LinkedList;

/**
 * Holds the application, filled by the Application in onCreate, and the activities that are alive,
 * the newest last.
 */
public class ContextHolder implements Application.ActivityLifecycleCallbacks {
    private static final ContextHolder instance = new ContextHolder();
    private Application application;
    private final LinkedList<Activity> activities = new LinkedList<>();

    public static ContextHolder getInstance() {
        return instance;
    }

    public static Application getApplication() {
        return instance.application;
    }

    public static Context getContext() {
        return instance.application;
    }

    public void attach(Application application) {
        this.application = application;
        // Activities created before this registration are not tracked.
        application.registerActivityLifecycleCallbacks(this);
    }

    public void detach(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
        // The application reference is kept after detach; only the callbacks and the list go.
        activities.clear();
    }

    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.getLast();
    }

    /**
     * Finishes every activity, and ends the process too when asked.
     */
    public void exit(boolean killProcess) {
        // Loops over a copy, so callbacks that remove entries cannot disturb the loop.
        for (Activity activity : new LinkedList<>(activities)) {
            activity.finish();
        }
        // Cleared at once, so getTopActivity returns null even before the destroy callbacks
        // arrive.
        activities.clear();
        if (killProcess) {
            Process.killProcess(Process.myPid());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Remove then add keeps each activity once and moves it to the end.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // For example, with [A, B], A resuming gives [B, A], and getTopActivity returns A.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
