package com.garrolia.library.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Hears the download state broadcasts of the download manager and passes each app id on.
 */
public class DownloadStateReceiver extends BroadcastReceiver {
    private final StateCallback callback;

    public DownloadStateReceiver(StateCallback callback) {
        this.callback = callback;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter("com.garrolia.market.ACTION_DOWNLOAD");
        // the app's own broadcast: from Android 13 on, say that other apps can't send it
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.onResult(intent.getStringExtra("app_id"));
    }
}
