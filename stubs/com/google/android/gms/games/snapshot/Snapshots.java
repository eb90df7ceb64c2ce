/*
 * Stand-in for Google Play games services' Snapshots (saved games), which is not served: the
 * in-memory server stores each snapshot's bytes by name. Opening with create makes a missing
 * snapshot; a commit stores the bytes written to it. An opened snapshot stays open until it is
 * committed or discarded, and cannot be opened again before that; nothing opens for a client that
 * is not connected.
 */
package com.google.android.gms.games.snapshot;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Snapshots {
	/** The status code of opening a missing snapshot without create. */
	public static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;
	/** The status code of opening a snapshot that is still open. */
	public static final int STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE = 4002;
	/** The status code of a call from a client that is not connected. */
	public static final int STATUS_CLIENT_RECONNECT_REQUIRED = 2;
	/** The conflict policy that keeps the most recently modified version. */
	public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

	private final Map<String, byte[]> saved = new HashMap<String, byte[]>();
	private final Set<String> opened = new HashSet<String>();

	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound) {
		if (!client.isConnected() || opened.contains(name)) {
			Log.i("PlayGamesServer", "open " + name + ": " + (client.isConnected() ? "already open" : "not connected"));
			return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(new Status(client.isConnected()
					? STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE : STATUS_CLIENT_RECONNECT_REQUIRED), null));
		}
		byte[] data = saved.get(name);
		Log.i("PlayGamesServer", "open " + name + (createIfNotFound ? " with create" : "") + ": "
				+ (data == null ? "missing" : data.length + " bytes"));
		if (data == null) {
			if (!createIfNotFound) {
				return new PendingResult<OpenSnapshotResult>(
						new OpenSnapshotResult(new Status(STATUS_SNAPSHOT_NOT_FOUND), null));
			}
			data = new byte[0];
			saved.put(name, data);
		}
		opened.add(name);
		return new PendingResult<OpenSnapshotResult>(
				new OpenSnapshotResult(new Status(0), new Snapshot(name, data)));
	}

	/** One store holds one version of each snapshot, so there is no conflict to resolve. */
	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound,
			int conflictPolicy) {
		return open(client, name, createIfNotFound);
	}

	public void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
		byte[] data = snapshot.getSnapshotContents().data;
		saved.put(snapshot.name, data);
		opened.remove(snapshot.name);
		Log.i("PlayGamesServer", "commit " + snapshot.name + ": " + data.length + " bytes");
	}

	/** Closes the snapshot and keeps what the server holds. */
	public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
		opened.remove(snapshot.name);
		Log.i("PlayGamesServer", "discard " + snapshot.name);
	}

	public static final class OpenSnapshotResult {
		private final Status status;
		private final Snapshot snapshot;

		OpenSnapshotResult(Status status, Snapshot snapshot) {
			this.status = status;
			this.snapshot = snapshot;
		}

		public Status getStatus() {
			return status;
		}

		public Snapshot getSnapshot() {
			return snapshot;
		}
	}
}
