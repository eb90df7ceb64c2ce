package com.batch.android.runtime;

/**
 * Reads the runtime state under the tracker's lock.
 */
public interface StateListener {
    void onState(LifecycleState state);
}
