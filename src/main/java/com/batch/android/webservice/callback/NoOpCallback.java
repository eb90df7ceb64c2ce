/*
 * Implements VoidListener with handlers that discard both success and failure.
 */
package com.batch.android.webservice.callback;

import com.batch.android.FailReason;
import com.batch.android.webservice.callback.VoidListener;

public class NoOpCallback implements VoidListener {
	@Override
	public void onSuccess() {
		// no-op
	}

	@Override
	public void onFailure(FailReason reason) {
		// no-op
	}
}
