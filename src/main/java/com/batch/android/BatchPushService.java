package com.batch.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.batch.android.annotation.KeepAnnotation;
import com.batch.android.compat.WakefulReceiverBase;
import com.batch.android.module.PushManager;

/**
 * Started by {@link BatchPushReceiver} for each push, under its wake lock: PushManager shows a
 * Batch push as a notification, then the wake lock is released.
 */
@KeepAnnotation
public class BatchPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushManager.getInstance().onPushReceived(this, intent);
        WakefulReceiverBase.completeWakefulIntent(intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
