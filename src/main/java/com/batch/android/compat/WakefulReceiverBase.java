package com.batch.android.compat;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * A receiver that starts a service while holding a wake lock. (Skeleton: 5b fills it in.)
 */
public abstract class WakefulReceiverBase extends BroadcastReceiver {

    public static ComponentName startWakefulService(Context context, Intent intent) {
        return context.startService(intent);
    }
}
