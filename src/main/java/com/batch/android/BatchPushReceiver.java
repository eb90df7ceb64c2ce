package com.batch.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.batch.android.annotation.KeepAnnotation;
import com.batch.android.compat.WakefulReceiverBase;

/**
 * BroadcastReceiver which is registered to intercept push-related
 * intents and start our service.
 *
 * Start the BatchPushService service with a WakeLock.
 */
@KeepAnnotation
public class BatchPushReceiver extends WakefulReceiverBase {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Retargets the received intent to BatchPushService in this package and starts it while
        // holding a wake lock. RESULT_OK marks the broadcast as handled.
        ComponentName comp = new ComponentName(context.getPackageName(), BatchPushService.class.getName());
        startWakefulService(context, intent.setComponent(comp));
        setResultCode(Activity.RESULT_OK);
    }
}
