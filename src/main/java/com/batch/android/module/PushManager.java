package com.batch.android.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.batch.android.PushNotificationType;

import java.util.EnumSet;

/**
 * Push: shows Batch pushes as notifications. (Skeleton: 5b fills it in.)
 */
public final class PushManager extends BatchModule {

    private static final PushManager instance = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public void setGCMSenderId(String senderId) {
    }

    public void setSmallIconResourceId(int smallIcon) {
    }

    public void setLargeIcon(Bitmap largeIcon) {
    }

    public void dismissNotifications() {
    }

    public void setNotificationsType(EnumSet<PushNotificationType> types) {
    }

    public boolean isBatchPush(Intent intent) {
        return false;
    }

    public void setNotificationsColor(int color) {
    }

    public void setManualDisplay(boolean manualDisplay) {
    }

    public void appendBatchData(Intent pushIntent, Intent appIntent) {
    }

    public boolean shouldDisplayPush(Context context, Intent pushIntent) {
        return false;
    }

    public void displayNotification(Context context, Intent pushIntent) {
    }

    public void onNotificationDisplayed(Context context, Intent pushIntent) {
    }
}
