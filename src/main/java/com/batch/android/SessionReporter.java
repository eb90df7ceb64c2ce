package com.batch.android;

import com.batch.android.runtime.ActivityTracker;

/**
 * Sends the session start report. (Skeleton.)
 */
final class SessionReporter {

    private SessionReporter() {
    }

    static void report(ActivityTracker tracker, String token, boolean pushOpen, String pushDetails) {
    }
}
