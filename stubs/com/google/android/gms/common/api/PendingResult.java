/*
 * Stand-in for Google Play services' PendingResult, which is not served. The in-memory services
 * answer at once, so await() returns the result it was made with.
 */
package com.google.android.gms.common.api;

public final class PendingResult<R> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public R await() {
		return result;
	}
}
