package com.garrolia.library.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hears the download state broadcasts of the download manager and passes each app id on.
 */
public class DownloadStateReceiver extends BroadcastReceiver {
    private final StateCallback callback;

    public DownloadStateReceiver(StateCallback callback) {
        this.callback = callback;
    }

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter("com.garrolia.market.ACTION_DOWNLOAD"));
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.onResult(intent.getStringExtra("app_id"));
    }
}
