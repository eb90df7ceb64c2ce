package com.batch.android.module;

import android.content.Context;

import com.batch.android.Batch;
import com.batch.android.core.Logger;
import com.batch.android.runtime.ActivityTracker;
import com.batch.android.webservice.WebServices;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;
import java.util.Map;

/**
 * Tracks the SDK's events: each is queued with its date and sent to the web services once the
 * session has started, when it finishes and when it has stopped.
 */
public final class EventTracker extends BatchModule {

    private static final EventTracker instance = new EventTracker();

    private JSONArray queue = new JSONArray();
    /**
     * Kept from the start, because the tracker's context is already gone when onStopped sends the
     * last events.
     */
    private Context context;

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return instance;
    }

    public void track(String name) {
        track(name, new Date().getTime(), null);
    }

    public void track(String name, long timestamp) {
        track(name, timestamp, null);
    }

    public void track(String name, Map<String, Object> parameters) {
        track(name, new Date().getTime(), parameters);
    }

    private synchronized void track(String name, long timestamp, Map<String, Object> parameters) {
        try {
            JSONObject event = new JSONObject().put("name", name).put("date", timestamp);
            if (parameters != null) {
                event.put("params", new JSONObject(parameters));
            }
            queue.put(event);
        } catch (Exception e) {
            Logger.internal("Unable to track event " + name, e);
        }
    }

    /**
     * Sends the queued events, if any, unless always is true.
     */
    private synchronized void send(boolean always) {
        if (queue.length() == 0 && !always) {
            return;
        }
        WebServices.trackEvents(context, Batch.getAPIKey(), queue);
        queue = new JSONArray();
    }

    @Override
    public void onStarting() {
        context = ActivityTracker.getInstance().getContext();
    }

    @Override
    public void onStarted() {
        send(false);
    }

    /**
     * Always sent, even empty: the end of this request is what lets a deferred stop complete.
     */
    @Override
    public void onFinishing() {
        send(true);
    }

    @Override
    public void onStopped() {
        send(false);
    }
}
