package com.batch.android.runtime;

/**
 * A step of the runtime: returns the new state, or null to abort and keep the current one.
 */
public interface StateTransition {
    LifecycleState onTransition(LifecycleState state);
}
