package com.batch.android.core;

import android.util.Log;

/**
 * The SDK's log. Public messages go under the "Batch" tag; internal ones (the boolean flag, or
 * internal()) under "Batch.internal", for the SDK's own diagnosis.
 */
public final class Logger {

    public static final String TAG = "Batch";
    private static final String INTERNAL_TAG = "Batch.internal";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void warning(String message) {
        Log.w(TAG, message);
    }

    public static void warning(boolean internal, String message) {
        Log.w(internal ? INTERNAL_TAG : TAG, message);
    }

    public static void error(boolean internal, String message) {
        Log.e(internal ? INTERNAL_TAG : TAG, message);
    }

    public static void internal(String message, Throwable error) {
        Log.e(INTERNAL_TAG, message, error);
    }
}
