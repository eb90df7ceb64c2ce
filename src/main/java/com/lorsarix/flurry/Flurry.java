/*
 * Wraps FlurryAgent: the constructor stores the activity and key in static fields and initializes
 * the agent, onStart and onStop open and close sessions, and static logEvent logs parsed
 * parameters.
 */
package com.lorsarix.flurry;

import android.app.Activity;

import com.flurry.android.FlurryAgent;
import com.lorsarix.extensions.ParamCollection;

public class Flurry {
	private static Flurry me;
	private static Activity app;
	private static String appID;
	
	public Flurry(Activity activity, String key) {
		me = this;
		app = activity;
		appID = key;
		FlurryAgent.init(app, appID);
	}
	
	public void onStart() {
		FlurryAgent.onStartSession(app, appID);
	}
	
	public void onStop() {
		FlurryAgent.onEndSession(app);
	}
	
	public static void logEvent(String params) {
		// Until an instance is built, logEvent does nothing; empty strings are skipped too.
		if (me == null) {
			return;
		}
		if (params.isEmpty() == false) {
			ParamCollection paramCollection = new ParamCollection();
			paramCollection.fromString(params);
			// The "event" entry names the event, and the whole parsed map is sent as its
			// parameters.
			FlurryAgent.logEvent(paramCollection.value("event"), paramCollection.Map());
		}
	}
}
