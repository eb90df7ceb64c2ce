package com.batch.android;

import android.app.IntentService;
import android.content.Intent;

import com.batch.android.annotation.KeepAnnotation;

/**
 * Handles a received push. (Skeleton: 5b fills it in.)
 */
@KeepAnnotation
public class BatchPushService extends IntentService {

    public BatchPushService() {
        super("BatchPushService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
