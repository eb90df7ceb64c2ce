package com.batch.android.module;

import java.util.Map;

/**
 * Tracks the SDK's events. (Skeleton.)
 */
public final class EventTracker extends BatchModule {

    private static final EventTracker instance = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return instance;
    }

    public void track(String name) {
    }

    public void track(String name, long timestamp) {
    }

    public void track(String name, Map<String, Object> parameters) {
    }
}
