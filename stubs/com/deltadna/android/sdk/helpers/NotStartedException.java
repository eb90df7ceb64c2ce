/*
 * Stand-in for DeltaDNA's NotStartedException (com.deltadna.android.sdk.helpers), which is not
 * served: thrown by DDNA calls made while the SDK is not started.
 */
package com.deltadna.android.sdk.helpers;

public class NotStartedException extends Exception {

	public NotStartedException(String message) {
		super(message);
	}
}
