/*
 * Stand-in for Google Play games services' Achievements, which is not served: the in-memory
 * server keeps the unlocked achievements and the steps of incremental ones; the screen is an
 * intent for the activity to start.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Achievements {
	private final Set<String> unlocked = new HashSet<String>();
	private final Map<String, Integer> steps = new HashMap<String, Integer>();

	public void unlock(GoogleApiClient client, String id) {
		Log.i("PlayGamesServer", "unlock " + id + (unlocked.add(id) ? "" : ", already unlocked"));
	}

	public void increment(GoogleApiClient client, String id, int numSteps) {
		Integer old = steps.get(id);
		steps.put(id, (old == null ? 0 : old) + numSteps);
		Log.i("PlayGamesServer", "increment " + id + " by " + numSteps + ", steps " + steps.get(id));
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
	}
}
