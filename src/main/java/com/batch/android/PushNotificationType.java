package com.batch.android;

import com.batch.android.annotation.KeepAnnotation;

/**
 * What a Batch notification does beside showing itself, see
 * {@link Batch.Push#setNotificationsType(java.util.EnumSet)}. All of them by default.
 */
@KeepAnnotation
public enum PushNotificationType {
    /**
     * Plays the default notification sound
     */
    SOUND,
    /**
     * Vibrates
     */
    VIBRATE,
    /**
     * Blinks the notification light
     */
    LIGHTS
}
