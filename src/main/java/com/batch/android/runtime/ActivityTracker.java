package com.batch.android.runtime;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import java.util.Date;

/**
 * The runtime: holds the state, the application context, the tracked activity and the last stop
 * date. Every read and step runs under one lock, so transitions and listeners see a consistent
 * state; the lock is reentrant, so a transition may read the runtime again.
 */
public final class ActivityTracker {

    private static final ActivityTracker instance = new ActivityTracker();

    private LifecycleState state = LifecycleState.OFF;
    private Context context;
    private Activity activity;
    /**
     * Elapsed realtime of the last saved stop, or 0. Measured with elapsedRealtime so that wall
     * clock changes do not move it.
     */
    private long stopElapsed = 0;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return instance;
    }

    /**
     * Applies the transition; returns true when it gave a new state. A committed step ends the
     * pause that a saved stop date describes, so the date is dropped.
     */
    public synchronized boolean changeState(StateTransition transition) {
        LifecycleState newState = transition.onTransition(state);
        if (newState == null) {
            return false;
        }
        state = newState;
        stopElapsed = 0;
        return true;
    }

    /**
     * Applies the transition only in the required state.
     */
    public synchronized boolean changeState(LifecycleState required, StateTransition transition) {
        if (state != required) {
            return false;
        }
        return changeState(transition);
    }

    public synchronized void run(StateListener listener) {
        listener.onState(state);
    }

    /**
     * Runs the listener only in the required state; returns whether it ran.
     */
    public synchronized boolean run(LifecycleState required, StateListener listener) {
        if (state != required) {
            return false;
        }
        listener.onState(state);
        return true;
    }

    /**
     * Runs the task only while READY; returns whether it ran.
     */
    public synchronized boolean runIfReady(Runnable task) {
        if (state != LifecycleState.READY) {
            return false;
        }
        task.run();
        return true;
    }

    public synchronized Context getContext() {
        return context;
    }

    public synchronized void setContext(Context context) {
        this.context = context;
    }

    public synchronized Activity getActivity() {
        return activity;
    }

    public synchronized void setActivity(Activity activity) {
        this.activity = activity;
    }

    public synchronized void saveStopDate() {
        stopElapsed = SystemClock.elapsedRealtime();
    }

    /**
     * The wall clock date of the last saved stop, in milliseconds, or null when none is saved.
     */
    public synchronized Long getLastStopTimestamp() {
        if (stopElapsed == 0) {
            return null;
        }
        return new Date().getTime() - (SystemClock.elapsedRealtime() - stopElapsed);
    }
}
