/*
 * Keeps one registry of receivers, each paired with its filter in two parallel lists at the same
 * index, so registering, unregistering and matching always touch both lists together. getInstance
 * creates the shared instance and refreshes the context that receivers get. sendBroadcast collects
 * the matching receivers under the lock and calls them after releasing it, so a receiver may
 * register or unregister from onReceive without upsetting the scan.
 */
package com.batch.android.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Broadcasts inside the app only: a sent intent reaches, on the sender's thread, the receivers
 * registered here whose filter matches it.
 */
public final class LocalBroadcaster {

    private static LocalBroadcaster instance;

    private Context context;
    private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
    private final List<IntentFilter> filters = new ArrayList<IntentFilter>();

    private LocalBroadcaster() {
    }

    /**
     * Receivers get the application context of the latest call.
     */
    public static synchronized LocalBroadcaster getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcaster();
        }
        if (context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        filters.add(filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        // A receiver registered several times has one entry per registration; the loop removes
        // every one, each time from filters at the same index, so the lists stay aligned.
        int index = receivers.indexOf(receiver);
        while (index >= 0) {
            receivers.remove(index);
            filters.remove(index);
            index = receivers.indexOf(receiver);
        }
    }

    public void sendBroadcast(Intent intent) {
        List<BroadcastReceiver> matching = new ArrayList<BroadcastReceiver>();
        synchronized (this) {
            for (int i = 0; i < receivers.size(); i++) {
                // IntentFilter.match gives a negative code when it rejects the intent and a
                // non-negative one on a match; the last argument only tags its log output.
                if (filters.get(i).match(intent.getAction(), intent.getType(), intent.getScheme(), intent.getData(),
                        intent.getCategories(), "LocalBroadcaster") >= 0) {
                    matching.add(receivers.get(i));
                }
            }
        }
        for (BroadcastReceiver receiver : matching) {
            receiver.onReceive(context, intent);
        }
    }
}
