package com.batch.android.core;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The extras of a received push. A Batch push carries its own data as JSON text under BATCH_KEY;
 * the intent that a tapped notification opens carries the push's extras as a Bundle under
 * INTENT_KEY (see PushManager.appendBatchData).
 */
public final class PushPayload {

    public static final String BATCH_KEY = "com.batch";
    public static final String INTENT_KEY = "com.batch.push.payload";

    private final Bundle extras;

    public PushPayload(Bundle extras) {
        this.extras = extras;
    }

    /**
     * The raw Batch data, or null when the extras are not a Batch push.
     */
    public String getBatchData() {
        return extras == null ? null : extras.getString(BATCH_KEY);
    }

    /**
     * The Batch data as a map, or null when it is missing or is no JSON object.
     */
    public Map<String, Object> toMap() {
        String data = getBatchData();
        if (data == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
            return map;
        } catch (Exception e) {
            Logger.internal("Unreadable push payload", e);
            return null;
        }
    }
}
