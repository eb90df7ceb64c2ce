package com.batch.android.core;

/**
 * Nothing is kept between sessions in this version; only its release at stop is called.
 */
public final class SessionCleaner {

    private SessionCleaner() {
    }

    public static void clearInstance() {
    }
}
