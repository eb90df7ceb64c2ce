package com.batch.android;

import com.batch.android.annotation.KeepAnnotation;

/**
 * What a Batch notification does besides showing itself. (Skeleton: 5b may change the values.)
 */
@KeepAnnotation
public enum PushNotificationType {
    NONE,
    SOUND,
    VIBRATE,
    LIGHTS,
    ALERT
}
