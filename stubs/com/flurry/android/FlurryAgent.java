/*
 * Stand-in for Flurry's analytics agent (com.flurry.android.FlurryAgent) and its server, which are
 * not served. It keeps the session that onStartSession opens and the events logged in it, and
 * writes each through android.util.Log (tag "FlurryAgent").
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	/** Events of the open session; null while no session is open. */
	private static List<String> session;

	private FlurryAgent() {
	}

	public static void init(Context context, String key) {
		Log.i(TAG, "init " + key);
	}

	public static void onStartSession(Context context, String key) {
		session = new ArrayList<String>();
		Log.i(TAG, "session started for " + key);
	}

	public static void onEndSession(Context context) {
		if (session == null) {
			Log.w(TAG, "no session to end");
			return;
		}
		Log.i(TAG, "session ended with " + session.size() + " event(s): " + session);
		session = null;
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		String event = eventId + " " + parameters;
		if (session == null) {
			Log.w(TAG, "event outside a session: " + event);
			return;
		}
		session.add(event);
		Log.i(TAG, "event " + event);
	}
}
