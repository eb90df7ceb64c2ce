package com.batch.android;

import android.content.Context;

/**
 * The device's advertising id. It comes from Google Play services, which this program does not
 * have, so none is known; only the session's instance and its release are called.
 */
final class AdvertisingId {

    private static AdvertisingId instance;

    private AdvertisingId() {
    }

    static synchronized AdvertisingId getInstance(Context context) {
        if (instance == null) {
            instance = new AdvertisingId();
        }
        return instance;
    }

    static synchronized void clearInstance() {
        instance = null;
    }
}
