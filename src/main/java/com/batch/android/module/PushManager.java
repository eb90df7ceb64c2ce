package com.batch.android.module;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.batch.android.Batch;
import com.batch.android.PushNotificationType;
import com.batch.android.core.Logger;
import com.batch.android.core.PushPayload;
import com.batch.android.runtime.ActivityTracker;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * Push: shows the Batch pushes that BatchPushService gets as notifications, unless the app
 * displays them itself (manual display). Push is enabled by a GCM sender id; the registration
 * with GCM is Google's and pushes simply arrive as broadcasts.
 */
public final class PushManager extends BatchModule {

    /**
     * Tags Batch's notifications, so that dismissNotifications cancels only them.
     */
    private static final String NOTIFICATION_TAG = "batch";

    private static final String CHANNEL_ID = "batch";

    private static final PushManager instance = new PushManager();

    private String senderId;
    private int smallIcon;
    private Bitmap largeIcon;
    private int color;
    private EnumSet<PushNotificationType> types = EnumSet.allOf(PushNotificationType.class);
    private boolean manualDisplay;

    /**
     * The Batch data of the pushes already displayed, so that a push delivered twice shows once.
     */
    private final Set<String> displayed = new HashSet<>();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized void setGCMSenderId(String senderId) {
        this.senderId = senderId;
    }

    /**
     * Zero means the app's own icon.
     */
    public synchronized void setSmallIconResourceId(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public synchronized void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    /**
     * Cancels the Batch notifications that are still shown. It needs the context of a started
     * Batch.
     */
    public void dismissNotifications() {
        Context context = ActivityTracker.getInstance().getContext();
        if (context == null) {
            Logger.error(false, "Batch.Push.dismissNotifications called while Batch is not started, aborting");
            return;
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            if (NOTIFICATION_TAG.equals(notification.getTag())) {
                manager.cancel(NOTIFICATION_TAG, notification.getId());
            }
        }
    }

    public synchronized void setNotificationsType(EnumSet<PushNotificationType> types) {
        this.types = EnumSet.copyOf(types);
    }

    public boolean isBatchPush(Intent intent) {
        return intent != null && new PushPayload(intent.getExtras()).getBatchData() != null;
    }

    /**
     * Zero leaves the system's colour.
     */
    public synchronized void setNotificationsColor(int color) {
        this.color = color;
    }

    public synchronized void setManualDisplay(boolean manualDisplay) {
        this.manualDisplay = manualDisplay;
    }

    /**
     * The app intent carries the push's extras, which the start reads when the app opens from it.
     */
    public void appendBatchData(Intent pushIntent, Intent appIntent) {
        appIntent.putExtra(PushPayload.INTENT_KEY, pushIntent.getExtras());
    }

    /**
     * True for a Batch push not yet displayed, while push is enabled.
     */
    public synchronized boolean shouldDisplayPush(Context context, Intent pushIntent) {
        if (!isBatchPush(pushIntent)) {
            return false;
        }
        if (senderId == null) {
            Logger.warning(false, "Batch push received but push is not enabled, call Batch.Push.setGCMSenderId");
            return false;
        }
        return !displayed.contains(pushIntent.getStringExtra(PushPayload.BATCH_KEY));
    }

    /**
     * Shows the push with its title and message; tapping it opens the launch activity with the
     * push's data.
     */
    public synchronized void displayNotification(Context context, Intent pushIntent) {
        String data = pushIntent.getStringExtra(PushPayload.BATCH_KEY);
        int id = data == null ? 0 : data.hashCode();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }

        int defaults = 0;
        if (types.contains(PushNotificationType.SOUND)) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (types.contains(PushNotificationType.VIBRATE)) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (types.contains(PushNotificationType.LIGHTS)) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        appendBatchData(pushIntent, launch);

        builder.setContentTitle(pushIntent.getStringExtra(Batch.Push.TITLE_KEY))
            .setContentText(pushIntent.getStringExtra(Batch.Push.ALERT_KEY))
            .setSmallIcon(smallIcon != 0 ? smallIcon : context.getApplicationInfo().icon)
            .setColor(color)
            .setDefaults(defaults)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        manager.notify(NOTIFICATION_TAG, id, builder.build());
        onNotificationDisplayed(context, pushIntent);
    }

    public synchronized void onNotificationDisplayed(Context context, Intent pushIntent) {
        displayed.add(pushIntent.getStringExtra(PushPayload.BATCH_KEY));
    }

    /**
     * What BatchPushService does with each push: shows a Batch push, unless the app displays them
     * itself.
     */
    public synchronized void onPushReceived(Context context, Intent pushIntent) {
        if (!manualDisplay && shouldDisplayPush(context, pushIntent)) {
            displayNotification(context, pushIntent);
        }
    }
}
