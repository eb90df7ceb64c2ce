/*
 * Registers a connectivity receiver at construction and keeps logging each change until
 * unregister, which must be called with the receiver still registered.
 */
package com.batch.android.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Logs the device's connectivity changes while a session runs.
 */
public final class NetworkMonitor {

    private final Context context;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is true only when no network is left, so its negation is logged as
            // connected; a missing extra counts as connected.
            Logger.debug("Network connectivity changed, connected : " + !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        }
    };

    public NetworkMonitor(Context context) {
        this.context = context;
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
    }
}
