/*
 * Stand-in for Google Play games services' Snapshot, which is not served: an opened saved game,
 * its name and its contents.
 */
package com.google.android.gms.games.snapshot;

public final class Snapshot {
	final String name;
	private final SnapshotContents contents;

	Snapshot(String name, byte[] data) {
		this.name = name;
		this.contents = new SnapshotContents(data);
	}

	public SnapshotContents getSnapshotContents() {
		return contents;
	}
}
