/*
 * Stand-in for Google Play games services' SnapshotContents, which is not served: the bytes of
 * an opened saved game, kept until it is committed.
 */
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public final class SnapshotContents {
	byte[] data;

	SnapshotContents(byte[] data) {
		this.data = data.clone();
	}

	public byte[] readFully() throws IOException {
		return data.clone();
	}

	public boolean writeBytes(byte[] content) {
		data = content.clone();
		return true;
	}
}
