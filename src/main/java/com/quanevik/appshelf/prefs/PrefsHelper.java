/*
 * Reads booleans from the application's default SharedPreferences, found on each call through
 * ContextHolder's context, which needs attach to have run.
 */
package com.quanevik.appshelf.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quanevik.appshelf.components.ContextHolder;

/**
 * Reads the default shared preferences of the application.
 */
public class PrefsHelper {

    /**
     * Created eagerly; it holds no state, so every caller shares one instance.
     */
    private static final PrefsHelper instance = new PrefsHelper();

    public static PrefsHelper getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext());
    }
}
