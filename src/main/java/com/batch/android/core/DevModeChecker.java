package com.batch.android.core;

import android.content.Context;

import com.batch.android.Batch;

/**
 * Tells whether the session runs against the sandbox: dev API keys start with "DEV".
 */
public final class DevModeChecker {

    private static DevModeChecker instance;

    private DevModeChecker() {
    }

    public static synchronized DevModeChecker getInstance(Context context) {
        if (instance == null) {
            instance = new DevModeChecker();
        }
        return instance;
    }

    public static synchronized void clearInstance() {
        instance = null;
    }

    public boolean isDevMode() {
        String apiKey = Batch.getAPIKey();
        return apiKey != null && apiKey.startsWith("DEV");
    }
}
