package com.batch.android.core;

/**
 * Nothing is reported about the install in this version; only its release at stop is called.
 */
public final class InstallReporter {

    private InstallReporter() {
    }

    public static void clearInstance() {
    }
}
