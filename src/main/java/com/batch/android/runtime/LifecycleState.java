package com.batch.android.runtime;

/**
 * States of the Batch runtime: OFF until a start, READY while a session runs, FINISHING between
 * the end of a session and the stop that releases it.
 */
public enum LifecycleState {
    OFF,
    READY,
    FINISHING
}
