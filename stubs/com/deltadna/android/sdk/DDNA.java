/*
 * Stand-in for DeltaDNA's SDK (com.deltadna.android.sdk.DDNA) and its engage server, which are not
 * served. The server's replacement answers a decision point from the campaigns it was given
 * (decision point -> parameters) as {"parameters":{...}}, and an unknown one with no parameters.
 * Calls made before startSDK or after stopSDK throw NotStartedException. What it receives is
 * written through android.util.Log (tag "DDNA").
 */
package com.deltadna.android.sdk;

import android.app.Application;
import android.util.Log;

import com.deltadna.android.sdk.helpers.NotStartedException;
import com.deltadna.android.sdk.net.DDNANetReq;
import com.deltadna.android.sdk.net.DDNANetReqCb;

import org.json.JSONException;
import org.json.JSONObject;

public final class DDNA {
	private static final String TAG = "DDNA";
	private static final DDNA instance = new DDNA();

	private final Settings settings = new Settings();
	private JSONObject campaigns = new JSONObject();
	private String engageUrl;
	private boolean started;

	private DDNA() {
	}

	public static DDNA inst() {
		return instance;
	}

	public DDNA init(Application application) {
		Log.i(TAG, "init for " + application.getPackageName());
		return this;
	}

	public Settings settings() {
		return settings;
	}

	/** The engage server's campaigns, decision point -> parameters; a run or a test gives them. */
	public void setCampaigns(JSONObject campaigns) {
		this.campaigns = campaigns;
	}

	public void startSDK(String environmentKey, String collectUrl, String engageUrl, String userId) {
		this.engageUrl = engageUrl;
		started = true;
		Log.i(TAG, "started: environment " + environmentKey + ", collect " + collectUrl + ", engage "
				+ engageUrl + ", user " + userId);
	}

	public void stopSDK() throws NotStartedException {
		checkStarted();
		started = false;
		Log.i(TAG, "stopped");
	}

	public void requestEngagement(String decisionPoint, JSONObject parameters, DDNANetReqCb callback)
			throws NotStartedException {
		checkStarted();
		Log.i(TAG, "engage " + engageUrl + " received " + decisionPoint + " " + parameters);
		JSONObject answer = new JSONObject();
		JSONObject campaign = campaigns.optJSONObject(decisionPoint);
		if (campaign != null) {
			try {
				answer.put("parameters", campaign);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		Log.i(TAG, "engage answers " + answer);
		callback.done(new DDNANetReq(answer));
	}

	private void checkStarted() throws NotStartedException {
		if (!started) {
			throw new NotStartedException("DDNA is not started");
		}
	}

	public static class Settings {

		public void setDebugMode(boolean debugMode) {
			Log.i(TAG, "debug mode " + debugMode);
		}
	}
}
