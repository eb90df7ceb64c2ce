package com.batch.android.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * What a launch intent brings to a start: the payload of the Batch push it was opened from, and
 * the launch URL when it carries an unlock code (its "code" query parameter). Each intent is read
 * once: it is marked, so that a later start with the same intent brings nothing.
 */
public final class PushSession {

    private static final String READ_KEY = "com.batch.launch.read";

    private PushPayload payload;
    private String token;

    public PushSession(Activity activity) {
        this(activity.getIntent());
    }

    public PushSession(Intent intent) {
        if (intent == null || intent.getBooleanExtra(READ_KEY, false)) {
            return;
        }
        intent.putExtra(READ_KEY, true);

        Bundle pushExtras = intent.getBundleExtra(PushPayload.INTENT_KEY);
        if (pushExtras != null && pushExtras.getString(PushPayload.BATCH_KEY) != null) {
            payload = new PushPayload(pushExtras);
        }

        Uri data = intent.getData();
        if (data != null && data.isHierarchical() && data.getQueryParameter("code") != null) {
            token = data.toString();
        }
    }

    /**
     * The launch URL that carries a code, or null.
     */
    public String getToken(Context context) {
        return token;
    }

    public boolean isOpenedFromPush(Context context) {
        return payload != null;
    }

    /**
     * The Batch data of the push, as it was received.
     */
    public String getPushDetails(Context context) {
        return payload == null ? null : payload.getBatchData();
    }

    public PushPayload getPayload() {
        return payload;
    }
}
