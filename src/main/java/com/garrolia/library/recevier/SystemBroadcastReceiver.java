/*
 * Keeps a single receiver instance for the process. register creates it and registers it for
 * connectivity and package actions on the first add call. Both listener lists are static
 * copy-on-write lists, so onReceive can walk them while listeners are added or removed. A
 * connectivity change is read from ConnectivityManager and sent to each network listener. A
 * package action takes its package name from the intent data and goes to each package listener.
 */
package com.garrolia.library.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quanevik.appshelf.components.ContextHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes network changes and package installs, updates and removals on to listeners. The receiver
 * registers itself with the application when the first listener is added.
 */
public class SystemBroadcastReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        /**
         * networkType is the ConnectivityManager type of the active network, -1 when there is none.
         */
        void onNetworkChanged(boolean isConnectedOrConnecting, int networkType);
    }

    public interface PackageChangeListener {
        void onPackageAdded(String packageName);

        void onPackageReplaced(String packageName);

        void onPackageRemoved(String packageName);
    }

    /**
     * Copy-on-write: each loop walks a snapshot, so a listener that removes itself during its
     * callback does not disturb the loop.
     */
    private static final List<NetworkChangeListener> networkListeners = new CopyOnWriteArrayList<>();
    private static final List<PackageChangeListener> packageListeners = new CopyOnWriteArrayList<>();
    /**
     * Null until the first register call, then kept for good; it is only read and set inside the
     * synchronized register.
     */
    private static SystemBroadcastReceiver instance;

    /**
     * Synchronized and null-checked, so two first adds on different threads create and register
     * only one instance.
     */
    private static synchronized void register() {
        if (instance == null) {
            instance = new SystemBroadcastReceiver();
            Context context = ContextHolder.getContext();
            context.registerReceiver(instance, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: data URI, and a filter without this scheme would
            // match none of them.
            packageFilter.addDataScheme("package");
            context.registerReceiver(instance, packageFilter);
        }
    }

    public static void addNetworkListener(NetworkChangeListener listener) {
        // Runs on every add, but only the first call registers anything.
        register();
        // The contains check keeps a listener from being added twice, so it hears each event once.
        if (!networkListeners.contains(listener)) {
            networkListeners.add(listener);
        }
    }

    public static void removeNetworkListener(NetworkChangeListener listener) {
        networkListeners.remove(listener);
    }

    public static void addPackageListener(PackageChangeListener listener) {
        register();
        if (!packageListeners.contains(listener)) {
            packageListeners.add(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // When getActiveNetworkInfo returns null, listeners get onNetworkChanged(false, -1).
            boolean connected = info != null && info.isConnectedOrConnecting();
            int type = info == null ? -1 : info.getType();
            for (NetworkChangeListener listener : networkListeners) {
                listener.onNetworkChanged(connected, type);
            }
            // Returning here keeps connectivity intents out of the package handling below.
            return;
        }
        // A package intent without data has no name to report, so it is dropped.
        if (intent.getData() == null) {
            return;
        }
        // For the data URI package:a.b.c, the scheme-specific part is a.b.c.
        String packageName = intent.getData().getSchemeSpecificPart();
        // An update also sends removed and added with EXTRA_REPLACING; only replaced reports it.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        for (PackageChangeListener listener : packageListeners) {
            // A fresh install arrives as ADDED without EXTRA_REPLACING and reaches onPackageAdded.
            // An uninstall arrives as REMOVED without it and reaches onPackageRemoved.
            if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                listener.onPackageReplaced(packageName);
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing) {
                listener.onPackageAdded(packageName);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
                listener.onPackageRemoved(packageName);
            }
        }
    }
}
