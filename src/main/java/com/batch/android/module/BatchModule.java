package com.batch.android.module;

/**
 * A part of the SDK that follows the runtime's lifecycle. ComponentManager hands each step on to
 * every registered module, in the order they were registered:
 * onStarting inside the start transition (the context is set), onStarted once READY is committed,
 * onFinishing inside the step to FINISHING, onStopping inside the step to OFF (the context is
 * still set), onStopped once OFF is committed (the context is null).
 */
public abstract class BatchModule {

    public void onStarting() {
    }

    public void onStarted() {
    }

    public void onFinishing() {
    }

    public void onStopping() {
    }

    public void onStopped() {
    }
}
