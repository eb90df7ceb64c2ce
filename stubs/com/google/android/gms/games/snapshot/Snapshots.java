/*
 * Stand-in for Google Play games services' Snapshots (saved games), which is not served: the
 * in-memory server stores each snapshot's bytes by name. Opening with create makes a missing
 * snapshot; a commit stores the bytes written to it.
 */
package com.google.android.gms.games.snapshot;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public final class Snapshots {
	/** The status code of opening a missing snapshot without create. */
	public static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;

	private final Map<String, byte[]> saved = new HashMap<String, byte[]>();

	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound) {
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
		Log.i("PlayGamesServer", "commit " + snapshot.name + ": " + data.length + " bytes");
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
