/*
 * Stand-in for Google Play games services' Games entry point, which is not served. Its
 * leaderboards, achievements and saved games are a small in-memory replacement of the Play games
 * server for the stand-in player.
 */
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {
	public static final Api API = new Api();
	public static final Scope SCOPE_GAMES = new Scope();
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Achievements Achievements = new Achievements();
	public static final Snapshots Snapshots = new Snapshots();

	private Games() {
	}

	/** Signs the player out and ends the connection; the next connect needs a sign-in. */
	public static void signOut(GoogleApiClient client) {
		Log.i("PlayGamesServer", "signOut");
		GoogleApiClient.accountSignedIn = false;
		client.disconnect();
	}
}
