/*
 * Stand-in for Google Play games services' SnapshotMetadataChange, which is not served. The
 * in-memory saved games keep no metadata, so only the empty change exists.
 */
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange {
	public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();

	private SnapshotMetadataChange() {
	}
}
